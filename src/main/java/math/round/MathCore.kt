/*
 * Rounding helpers that reject NaN through require, which throws IllegalArgumentException.
 */
package math.round

internal object MathCore {

    fun Int.sign(): Int = if (this < 0) -1 else if (this > 0) 1 else 0

    fun Double.roundDoubleToInt(): Int {
        require(!isNaN()) { "Cannot round NaN value." }
        return when {
            // The value is clamped first because Math.round gives a Long, and toInt would truncate
            // it. For example, 3e9 becomes Int.MAX_VALUE.
            this > Int.MAX_VALUE -> Int.MAX_VALUE
            this < Int.MIN_VALUE -> Int.MIN_VALUE
            else -> Math.round(this).toInt()
        }
    }

    fun Float.roundFloatToInt(): Int {
        require(!isNaN()) { "Cannot round NaN value." }
        return Math.round(this)
    }

    fun Double.roundDoubleToLong(): Long {
        require(!isNaN()) { "Cannot round NaN value." }
        return Math.round(this)
    }

    fun Float.roundFloatToLong() = toDouble().roundDoubleToLong()
}
