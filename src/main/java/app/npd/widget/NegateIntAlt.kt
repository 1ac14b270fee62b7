/*
 * Negates like NegateInt but uses the minus operator; Int.MIN_VALUE still maps to itself.
 */
package app.npd.widget

object NegateIntAlt : (Int) -> Int {
    override fun invoke(i: Int): Int = -i
}
