/*
 * Singleton (Int) -> Int that returns its argument unchanged.
 */
package app.npd.widget

object IdentityInt : (Int) -> Int {
    override fun invoke(i: Int): Int = i
}
