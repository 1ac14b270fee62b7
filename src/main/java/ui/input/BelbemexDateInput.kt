package ui.input

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ripple.rememberRipple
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
    label: UiText? = null,
    date: Date?,
    description: UiText? = null,
    hint: UiText? = null,
    error: UiText? = null,
    enabled: Boolean = true,
    minDate: Date? = null,
    maxDate: Date? = null,
    style: InputStyle = BelbemexInputDefaults.style(),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    taskAction: TaskAction = TaskAction.None,
    errors: DateInputMaskErrors? = null,
    dateFormat: DateFormatStyle = DateFormatStyle.SimpleDateLongYear,
    onDateChanged: (Date) -> Unit
) {
    var isPickerOpen by remember { mutableStateOf(false) }
    // Seeded once from the initial date; later date changes arrive through the effect below.
    var dateInputValue by remember { mutableStateOf(TextFieldValue(dateFormat.format(date))) }

    // A null date leaves the typed text as is, so a partial entry is not wiped.
    LaunchedEffect(date) {
        if (date != null) {
            val formattedDate = dateFormat.format(date)
            val currentDateInputValue = dateInputValue

            // Reusing the current selection keeps the cursor where the user left it after the text
            // is reformatted from the new date.
            dateInputValue = TextFieldValue(formattedDate, currentDateInputValue.selection)
        }
    }

    val isInputActive by interactionSource.collectIsFocusedAsState()
    val focusManager = LocalFocusManager.current

    // Unless disabled, the picker opens and closes together with the field's focus
    if (taskAction is TaskAction.Loaded && !taskAction.disableOpenOnFocus) {
        LaunchedEffect(isInputActive) {
            isPickerOpen =
                isInputActive
        }
    }

    // The picker only shows while taskAction is Loaded, since its texts come from pickerConfig.
    if (isPickerOpen && taskAction is TaskAction.Loaded) {
        DatePicker(
            title = taskAction.pickerConfig.title,
            okText = taskAction.pickerConfig.okText,
            cancelText = taskAction.pickerConfig.cancelText,
            monthNames = taskAction.pickerConfig.monthNames,
            currentDate = date ?: Date(),
            minDate = minDate,
            maxDate = maxDate,
            onDismiss = {
                isPickerOpen = false
                focusManager.clearFocus()
            },
            onConfirm = {
                onDateChanged(it)
                isPickerOpen = false
            }
        )
    }

    // Rebuilt only when these inputs change; its maskState also drives the calendar icon's error
    // tint.
    val visualTransformation = remember(dateFormat, errors, minDate, maxDate) {
        DateVisualTransformation(dateFormat, errors, minDate, maxDate)
    }

    BelbemexInput(
        modifier = modifier.widgetType(WidgetType.DateInput),
        label = label,
        description = description,
        error = error,
        hint = hint,
        value = dateInputValue,
        onValueChanged = {
            dateInputValue = it

            val date = dateFormat.parseWithinBounds(it.text, minDate, maxDate)

            if (date != null) {
                // Only text that parses within minDate and maxDate reaches the caller; anything
                // else stays local to the field.
                onDateChanged(date)
            }
        },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        visualTransformation = visualTransformation,
        style = style,
        enabled = enabled,
        interactionSource = interactionSource,
        trailingIcon = {
            if (taskAction is TaskAction.Loaded && taskAction.showCalendarIcon) {
                // The tint shows an error when either the mask or the caller reports one.
                CalendarIcon(
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = rememberRipple(bounded = false, radius = 20.dp),
                        onClick = { isPickerOpen = true }
                    ),
                    tint = style.textColor(
                        isInputActive,
                        isError = visualTransformation.maskState.error.value != null || error != null,
                        enabled = enabled
                    ).value
                )
            }
        }
    )
}
