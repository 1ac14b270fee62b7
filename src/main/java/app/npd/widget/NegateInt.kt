/*
 * Singleton (Int) -> Int that negates its argument; Int.MIN_VALUE overflows and maps to itself.
 */
package app.npd.widget

object NegateInt : (Int) -> Int {
    override fun invoke(i: Int): Int = i.unaryMinus()
}
