/*
 * An identity function on Int, where both box and invoke return their argument unchanged.
 */
package app.npd.widget

internal object IntBoxer : (Int) -> Int {
    fun box(value: Int): Int {
        return value
    }

    override fun invoke(value: Int): Int {
        return box(value)
    }
}
