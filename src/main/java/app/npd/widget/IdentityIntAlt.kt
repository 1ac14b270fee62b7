/*
 * Singleton (Int) -> Int that returns its argument unchanged, as IdentityInt does.
 */
package app.npd.widget

object IdentityIntAlt : (Int) -> Int {
    override fun invoke(i: Int): Int = i
}
