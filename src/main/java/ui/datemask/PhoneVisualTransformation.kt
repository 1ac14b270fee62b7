/*
 * Reformats the whole phone input with PhoneFormatter on every change and recalculates caret,
 * selection and composition for the formatted text. The mapDigitOffset group index of the old and
 * new selection ends gives a shift that is applied only when the text grew; positions are then
 * clamped to the formatted length.
 */
package ui.datemask

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import phone.PhoneFormatter
import kotlin.math.max

class PhoneVisualTransformation : TextFieldTransformation() {

    override fun filter(prevValue: TextFieldValue, newValue: TextFieldValue): TextFieldValue {
        //formatting new value
        val formatted = PhoneFormatter.format(phone = newValue.text)
        val offsetBefore = mapDigitOffset(
            position = prevValue.selection.end
        )
        val offsetAfter = mapDigitOffset(
            position = newValue.selection.end
        )
        // Example: with a previous end of 2 and a new end of 3, groups 0 and 1 give delta 1, so
        // after input the caret moves to 4.
        val delta = offsetAfter - offsetBefore
        //detecting if text got longer
        val wasInputOccurred = newValue.text.length > prevValue.text.length
        var cursorPos = if (newValue.selection.collapsed) {
            val pos =
                (newValue.selection.end + delta * (if (wasInputOccurred) {
                    1
                } else {
                    0
                })).coerceIn(0, formatted.length)
            TextRange(
                index = if (prevValue.text.isEmpty()) {
                    formatted.length
                } else {
                    //cursor forbidden to be set before +7
                    max(
                        if (formatted.startsWith("+7")) 2 else 0,
                        pos
                    )
                }
            )
        } else {
            // A range selection keeps its start clamped and shifts only its end.
            TextRange(
                start = newValue.selection.start.coerceIn(0, formatted.length),
                end = (newValue.selection.end + delta * (if (wasInputOccurred) {
                    1
                } else {
                    0
                })).coerceIn(0, formatted.length)
            )
        }
        return TextFieldValue(
            text = formatted,
            selection = cursorPos,
            composition = newValue.composition?.let {
                TextRange(
                    start = it.start.coerceIn(0, formatted.length),
                    end = (it.end + delta * (if (wasInputOccurred) {
                        1
                    } else {
                        0
                    })).coerceIn(0, formatted.length)
                )
            }
        )
    }
}
