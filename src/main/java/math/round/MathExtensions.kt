/*
 * Exposes the internal MathCore sign and rounding extensions publicly by calling each inside
 * with(MathCore).
 */
package math.round

fun Int.sign(): Int = with(MathCore) { sign() }

fun Double.roundDoubleToInt(): Int = with(MathCore) { roundDoubleToInt() }

fun Float.roundFloatToInt(): Int = with(MathCore) { roundFloatToInt() }

fun Float.roundFloatToLong(): Long = with(MathCore) { roundFloatToLong() }
