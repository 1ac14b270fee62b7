/*
 * Reformats typed text into a dotted date mask as the user types and reports parse or range errors
 * through the shared connection. Each call clears the previous error, keeps only digits, splits
 * them into day, month and year groups, and rebuilds the text with dots after full groups. Once
 * all digits are present, the result is parsed against the style and bounds, and the caret and
 * composition are clamped to the new length.
 */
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
        // Requires textFieldConnection to be set first; clearing here drops an error left by the
        // previous input.
        textFieldConnection.clear()
        //keeping digits only
        val digits = newValue.text.filter { it.isDigit() }
        //gets part before first "."
        val day = digits.take(2)
        //gets part between first and second "."
        val month = digits.drop(2).take(2)
        //gets part after second "."
        val year = digits.drop(4)
            .take(if (dateStyle == DateFormatStyle.SimpleDateShortYear) 2 else 4)
        //checking if need to move cursor forward (text got longer)
        val moveForward = if (
            newValue.text.length > prevValue.text.length
        ) {
            // When the text grew, the caret moves one place right; typing "2" after "1" gives
            // "12." with the caret at 3, after the dot.
            1
        } else {
            0
        }
        // No digits yields an empty field with default selection.
        if (day.isBlank()) return TextFieldValue()
        // The dot is only appended after a full two-digit group, so "1" stays "1".
        val dayWithDot = if (day.length == 2) "$day." else day
        if (month.isBlank()) {
            return TextFieldValue(
                text = dayWithDot,
                selection = TextRange(
                    index = (newValue.selection.start + moveForward).coerceIn(
                        0,
                        dayWithDot.length
                    )
                ),
                composition = newValue.composition?.let {
                    TextRange(
                        it.start.coerceIn(0, dayWithDot.length),
                        it.end.coerceIn(0, dayWithDot.length)
                    )
                }
            )
        }
        val dayMonth = dayWithDot + month
        val dayMonthWithDot = if (month.length == 2) "$dayMonth." else dayMonth
        if (year.isBlank()) {
            return TextFieldValue(
                text = dayMonthWithDot,
                selection = TextRange(
                    index = (newValue.selection.start + moveForward).coerceIn(
                        0,
                        dayMonthWithDot.length
                    )
                ),
                composition = newValue.composition?.let {
                    TextRange(
                        it.start.coerceIn(0, dayMonthWithDot.length),
                        it.end.coerceIn(0, dayMonthWithDot.length)
                    )
                }
            )
        }
        val dayMonthYear = dayMonthWithDot + year
        // Only a complete date is checked, e.g. 10 characters for dd.MM.yyyy, and errors are shown
        // only when dateErrors is non-null.
        if (dayMonthYear.length == dateStyle.dateFormat.length) {
            dateErrors?.let {
                // Unparsable input wins over the bound checks, and the min bound is checked before
                // the max.
                dateStyle.parse(dayMonthYear).let { parsed ->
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
        // Here the caret is not moved forward, only clamped to the text length.
        return TextFieldValue(
            text = dayMonthYear,
            selection = TextRange(
                index = newValue.selection.start.coerceIn(0, dayMonthYear.length)
            ),
            composition = newValue.composition?.let {
                TextRange(
                    it.start.coerceIn(0, dayMonthYear.length),
                    it.end.coerceIn(0, dayMonthYear.length)
                )
            }
        )
    }
}
