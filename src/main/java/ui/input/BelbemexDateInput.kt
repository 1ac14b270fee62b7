/*
 * A composable date field that keeps editable masked text in step with a date owned by the caller,
 * with an optional calendar picker. Typed text is held locally and parsed on every change, and
 * only a date that parses within minDate and maxDate is reported through onDateChanged. A new date
 * from the caller is formatted back into the text, and the cursor selection is kept. The picker
 * shows only while dialogState is ShowDialog, and it reports its choice through the same
 * onDateChanged callback.
 */
package ui.input

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import ui.datemask.DateFormatStyle
import ui.datemask.DateInputMaskErrors
import ui.datemask.DateVisualTransformation
import ui.datepicker.DatePicker
import ui.icon.CalendarIcon
import ui.text.UiText
import ui.widget.WidgetType
import ui.widget.widgetType
import java.util.Date

@Composable
fun BelbemexDateInput(
    modifier: Modifier = Modifier,
    hint: UiText? = null,
    date: Date?,
    label: UiText? = null,
    description: UiText? = null,
    error: UiText? = null,
    enabled: Boolean = true,
    minDate: Date? = null,
    maxDate: Date? = null,
    style: InputStyle = InputDefaults.style(),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    dialogState: DialogState = DialogState.NoDialog,
    errors: DateInputMaskErrors? = null,
    dateFormat: DateFormatStyle = DateFormatStyle.SimpleDateLongYear,
    onDateChanged: (Date) -> Unit
) {
    // Starts closed on every new composition of this field.
    var isPickerOpen by remember { mutableStateOf(false) }
    // Remembered without a key, so after the first composition a change of date reaches the text
    // only through the LaunchedEffect below.
    var dateInputValue by remember { mutableStateOf(TextFieldValue(dateFormat.format(date))) }

    // Restarts on each new date. A null date leaves the current text as typed. A typed date that
    // is passed up and fed back as date is rewritten here into the formatted form.
    LaunchedEffect(date) {
        if (date != null) {
            val formattedDate = dateFormat.format(date)
            val currentDateInputValue = dateInputValue

            dateInputValue = TextFieldValue(formattedDate, currentDateInputValue.selection)
        }
    }

    // Read from the same source passed to UiKitInput, so it follows the field's focus. It drives
    // both the picker toggle and the icon tint.
    val isInputActive by interactionSource.collectIsFocusedAsState()
    val focusManager = LocalFocusManager.current

    // Unless disabled, the picker opens and closes together with the field's focus
    if (dialogState is DialogState.ShowDialog && !dialogState.allowUserInput) {
        // Keyed on focus, so gaining focus opens the picker and losing it closes the picker.
        LaunchedEffect(isInputActive) {
            isPickerOpen =
                isInputActive
        }
    }

    // The picker only shows while dialogState is ShowDialog, since its texts come from params.
    if (isPickerOpen && dialogState is DialogState.ShowDialog) {
        // With no date set, the picker starts on the current date. Dismissing clears focus, so the
        // focus effect above agrees that the picker is closed. Choosing a date closes the picker
        // but keeps focus, so in focus-driven mode the picker stays closed until focus changes
        // again.
        DatePicker(
            selectorHint = dialogState.params.selectorHint,
            positiveText = dialogState.params.positiveText,
            negativeText = dialogState.params.negativeText,
            monthNames = dialogState.params.monthNames,
            selectedDate = date ?: Date(),
            minDate = minDate,
            maxDate = maxDate,
            onDismissRequest = {
                isPickerOpen = false
                focusManager.clearFocus()
            },
            onDateSelected = {
                onDateChanged(it)
                isPickerOpen = false
            }
        )
    }

    // Rebuilt only when these inputs change; its connection's error also drives the calendar icon's error
    // tint.
    val visualTransformation = remember(dateFormat, errors, minDate, maxDate) {
        DateVisualTransformation(dateFormat, errors, minDate, maxDate)
    }

    UiKitInput(
        modifier = modifier.widgetType(WidgetType.DateInput),
        hint = hint,
        error = error,
        description = description,
        value = dateInputValue,
        onValueChange = {
            dateInputValue = it

            val date = dateFormat.parseWithinBounds(it.text, minDate, maxDate)

            if (date != null) {
                // Partial or out-of-range text stays only in the field and does not trigger the
                // callback.
                onDateChanged(date)
            }
        },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        transformation = visualTransformation,
        style = style,
        enabled = enabled,
        interactionSource = interactionSource,
        trailing = {
            if (dialogState is DialogState.ShowDialog && dialogState.showIcon) {
                // The icon uses its own interaction source, so clicking it does not change the
                // field's focus state. The tint marks an error when either the mask's connection
                // reports one or an error is passed in.
                CalendarIcon(
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = false, radius = 20.dp),
                        onClick = { isPickerOpen = true }
                    ),
                    tint = style.textColor(
                        isInputActive,
                        visualTransformation.textFieldConnection.errorState.value != null || error != null,
                        enabled
                    ).value
                )
            }
        }
    )
}
