package ui.datemask

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import java.util.Date

/**
 * Custom transformation to format date mask like "dd.MM.yyyy"
 */
class DateVisualTransformation(
    private val dateStyle: DateFormatStyle,
    private val dateErrors: DateInputMaskErrors?,
    /**
     * Min allowed date
     */
    private val minDate: Date?,
    /**
     * Max allowed date
     */
    private val maxDate: Date?
) : TextFieldTransformation() {

    override fun filter(prevValue: TextFieldValue, newValue: TextFieldValue): TextFieldValue {
        // The error is reset on every edit, so it stays only while the full text fails a check.
        textFieldConnection.clear()
        //keeping digits only
        val txt = newValue.text.filter { it.isDigit() }
        //gets part before first "."
        val part1 = txt.take(2)
        //gets part between first and second "."
        val part2 = txt.drop(2).take(2)
        //gets part after second "."
        val part3 = txt.drop(4)
            .take(if (dateStyle == DateFormatStyle.SimpleDateShortYear) 2 else 4)
        //checking if need to move cursor forward (text got longer)
        val moveForward = if (
            newValue.text.length > prevValue.text.length
        ) {
            // When the text grew, the cursor is pushed one further to allow for an inserted dot,
            // then clamped to the new length.
            1
        } else {
            0
        }
        // With no digits left the field is emptied.
        if (part1.isBlank()) return TextFieldValue()
        // A full pair always gets its dot, so deleting only the dot brings it back.
        val part1_2 = if (part1.length == 2) "$part1." else part1
        if (part2.isBlank()) {
            return TextFieldValue(
                text = part1_2,
                selection = TextRange(
                    index = (newValue.selection.start + moveForward).coerceIn(
                        0,
                        part1_2.length
                    )
                ),
                composition = newValue.composition?.let {
                    TextRange(
                        it.start.coerceIn(0, part1_2.length),
                        it.end.coerceIn(0, part1_2.length)
                    )
                }
            )
        }
        val part1_2_3 = part1_2 + part2
        val part1_2_3_4 = if (part2.length == 2) "$part1_2_3." else part1_2_3
        if (part3.isBlank()) {
            return TextFieldValue(
                text = part1_2_3_4,
                selection = TextRange(
                    index = (newValue.selection.start + moveForward).coerceIn(
                        0,
                        part1_2_3_4.length
                    )
                ),
                composition = newValue.composition?.let {
                    TextRange(
                        it.start.coerceIn(0, part1_2_3_4.length),
                        it.end.coerceIn(0, part1_2_3_4.length)
                    )
                }
            )
        }
        val part1_2_3_4_5 = part1_2_3_4 + part3
        // Checks run only at the pattern's exact length, e.g. 10 characters for "dd.MM.yyyy".
        if (part1_2_3_4_5.length == dateStyle.dateFormat.length) {
            // Without dateErrors nothing is validated or shown.
            dateErrors?.let {
                dateStyle.parse(part1_2_3_4_5).let { parsed ->
                    if (parsed == null) {
                        textFieldConnection.showError(it.invalidInputText())
                    } else if (minDate != null && parsed < minDate) {
                        textFieldConnection.showError(error = it.minBoundParametrizedText(minDate))
                    } else if (maxDate != null && parsed > maxDate) {
                        textFieldConnection.showError(error = it.maxBoundParametrizedText(maxDate))
                    }
                }
            }
        }
        // Unlike the shorter branches, the cursor is only clamped here, not pushed forward.
        return TextFieldValue(
            text = part1_2_3_4_5,
            selection = TextRange(
                index = newValue.selection.start.coerceIn(0, part1_2_3_4_5.length)
            ),
            composition = newValue.composition?.let {
                TextRange(
                    it.start.coerceIn(0, part1_2_3_4_5.length),
                    it.end.coerceIn(0, part1_2_3_4_5.length)
                )
            }
        )
    }
}
