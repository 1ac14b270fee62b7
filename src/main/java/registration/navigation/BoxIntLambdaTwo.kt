package registration.navigation

/**
 * Identity mapping used by SlideExitTransition: returns its input unchanged.
 */
internal object BoxIntLambdaTwo : (Int) -> Int {
    override fun invoke(it: Int) = it
}
