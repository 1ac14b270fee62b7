/*
 * As an initial offset for slideInHorizontally, the full width starts content just off the right
 * edge.
 */
package registration.navigation

/**
 * Identity mapping: returns its argument unchanged, so 120 maps to 120.
 */
internal object SlideInOffset : (Int) -> Int {
    override fun invoke(fullWidth: Int) = fullWidth
}
