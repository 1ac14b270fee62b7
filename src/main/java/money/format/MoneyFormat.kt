/*
 * Formats a Double as rubles: the whole part grouped by threes with spaces, a dot, two truncated
 * cent digits and the ₽ sign. The other two functions only wrap this one.
 */
package money.format

import ui.text.UiText
import ui.text.fromText

fun Double.formatRubles(dropCents: Boolean = false): String {

    // toLong truncates toward zero, so -1.25 gives "-1", and cents taken from the absolute
    // fraction yield "-1.25 ₽".
    val integerPart = toLong().toString()
    val decimalPart = run {
        val decimal = this - toLong()
        // The cents, truncated; the small nudge keeps 0.55 (0.5499…9 as a Double) at 55.
        (Math.abs(decimal) * 100 + 1e-6).toLong().toString().padStart(2, '0')
    }

    // group the digits by three, counting from the right
    val formattedInteger = integerPart
        .reversed()
        .foldIndexed(initial = "") { index, acc, char ->
            if ((index + 1) % 3 == 0) "$acc$char " else acc + char
        }
        .trim()
        .reversed()

    val formattedCents = decimalPart
        .padEnd(2, '0')
        .take(2)

    // dropCents discards the cents without rounding, so 9.99 gives "9 ₽".
    return if (dropCents) "$formattedInteger ₽" else "$formattedInteger.$formattedCents ₽"
}

fun Double.toMoney(dropCents: Boolean = false): UiText {
    return formatRubles(dropCents).fromText()
}

@JvmName("formatRublesOf")
fun formatRubles(value: Double, dropCents: Boolean = false): String {
    return value.formatRubles(dropCents)
}
