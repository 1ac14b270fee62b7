package ui.input

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ui.datemask.DateInputMaskErrors
import ui.text.UiText
import java.util.Date

/**
 * How a date input takes its date: validateDate lets the date be typed and checked against the
 * input's mask errors; calendarPresets are the texts of its picker dialog.
 */
class DateInputOptions(
    val validateDate: Boolean,
    val calendarPresets: DatePickerDialogParams,
)

/**
 * The date input under the names the profile passport form uses: title is the label, value the
 * date, options the picker dialog, dateErrors the mask errors.
 */
@Composable
fun BelbemexDateInput(
    modifier: Modifier = Modifier,
    title: UiText? = null,
    hint: UiText? = null,
    value: Date?,
    maxDate: Date? = null,
    onValueChange: (Date) -> Unit,
    options: DateInputOptions,
    dateErrors: DateInputMaskErrors? = null,
    error: UiText? = null,
) = BelbemexDateInput(
    modifier = modifier,
    label = title,
    date = value,
    hint = hint,
    error = error,
    maxDate = maxDate,
    dialogState = DialogState.ShowDialog(
        allowUserInput = options.validateDate,
        params = options.calendarPresets,
    ),
    errors = dateErrors,
    onDateChanged = onValueChange,
)
