/*
 * Formats a typed amount for display as digits in groups of three, followed by a space and the
 * ruble sign, and maps cursor positions between the raw and shown text.
 */
package app.npd.widget

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText

fun rubleVisualTransformation(text: AnnotatedString): TransformedText {
    var rubles = text.text.trimStart('0').filter { it.isDigit() }
    // Empty input, or input of only zeros, becomes "0".
    rubles = rubles.ifBlank { "0" }.trim()

    // Digits are grouped by three, counted from the start of the number
    var ruble = ""
    // For "1234567" the loop builds "123 456 7", and the suffix then gives "123 456 7 ₽".
    rubles.forEachIndexed { index, c ->
        ruble += c
        if ((index + 1) % 3 == 0) ruble += " "
    }
    ruble = ruble.trimEnd().trim()
    ruble += " ₽"

    val offsetMapping = object : OffsetMapping {
        override fun transformedToOriginal(offset: Int): Int {
            // The last two shown characters are the space and the sign, and offsets there map to
            // the end of the raw text; otherwise one in every four shown characters is counted as
            // a separator.
            return if (offset >= ruble.length - 2) text.length
            else offset - offset / 4
        }

        override fun originalToTransformed(offset: Int): Int {
            // Adds one position for every three raw digits, capped before the suffix: in "1234"
            // (shown as "123 4 ₽") offset 4 maps to min(5, 5) = 5.
            return Integer.min(offset + offset / 3, ruble.length - 2)
        }

    }
    return TransformedText(
        text = AnnotatedString(
            text = ruble
        ),
        offsetMapping = offsetMapping
    )
}
