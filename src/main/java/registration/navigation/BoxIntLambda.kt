package registration.navigation

/**
 * Identity mapping: returns its argument unchanged, so 120 maps to 120.
 */
internal object BoxIntLambda : (Int) -> Int {
    override fun invoke(it: Int) = it
}
