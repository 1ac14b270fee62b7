/*
 * As a target offset for slideOutHorizontally, the full width ends content just off the right
 * edge.
 */
package registration.navigation

/**
 * Identity mapping used by SlideExitTransition: returns its input unchanged.
 */
internal object SlideOutOffset : (Int) -> Int {
    override fun invoke(fullWidth: Int) = fullWidth
}
