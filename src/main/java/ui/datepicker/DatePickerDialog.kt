/*
 * Shows a date-picking dialog built around a platform CalendarView hosted in Compose. DatePicker
 * keeps the pending choice in remembered state and shows it in a header formatted with the given
 * month names. It reports the choice only when the confirm button is pressed. CustomCalendarView
 * creates the view once, with the initial, minimum and maximum dates, and forwards each day the
 * user taps as a Date.
 */
package ui.datepicker

import android.view.ContextThemeWrapper
import android.widget.CalendarView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.calendar.months.MonthNamesGenitive
import app.calendar.months.toFullDateStringResource
import java.util.Date
import java.util.GregorianCalendar
import theme.ColorPalette
import com.belbemex.bank.npd.R
import ui.text.StyledText
import ui.text.TextStyleSize
import ui.text.UiText

/**
 * The listener receives a zero-based month, and the GregorianCalendar constructor takes a
 * zero-based month too, so the value passes through unchanged. For example, tapping 5 March gives
 * month 2 and day 5. The result is the start of that day in the default time zone, with every time
 * field at zero.
 */
@Composable
private fun CustomCalendarView(
    selectedDate: Date = Date(),
    minDate: Date? = null,
    maxDate: Date? = null,
    onDateSelected: (Date) -> Unit
) {
    // The factory runs only once, so later changes to the dates passed in never reach the view.
    // Update runs again on every recomposition and re-registers the listener, so the latest
    // onDateSelected is the one called.
    AndroidView(
        modifier = Modifier.wrapContentSize(),
        factory = { context ->
            val calendarView = CalendarView(ContextThemeWrapper(context, R.style.CalendarViewStyle))
            minDate?.let { date -> calendarView.minDate = date.time }
            maxDate?.let { date -> calendarView.maxDate = date.time }
            calendarView.date = selectedDate.time

            calendarView
        },
        update = {
            it.setOnDateChangeListener { _, year, month, day ->
                onDateSelected(GregorianCalendar(year, month, day).time)
            }
        }
    )
}

/**
 * remember has no key, so a later selectedDate does not reset the pending choice, and the calendar
 * view also keeps the first selectedDate. If the user confirms without tapping a day,
 * onDateSelected receives selectedDate unchanged, with its time of day. The default Date() holds
 * the time of day as well.
 */
@Composable
fun DatePicker(
    selectorHint: UiText,
    positiveText: UiText,
    negativeText: UiText,
    monthNames: MonthNamesGenitive,
    minDate: Date? = null,
    maxDate: Date? = null,
    selectedDate: Date = Date(),
    onDateSelected: (Date) -> Unit,
    onDismissRequest: () -> Unit
) {
    // Holds the date reported by the calendar listener. The header shows it and confirm returns
    // it, so it changes only when the user picks a day.
    val inputValue = remember { mutableStateOf(selectedDate) }

    // With default DialogProperties, a back press or a tap outside also dismisses the dialog, and
    // like Cancel these report no date.
    Dialog(
        onDismissRequest = { onDismissRequest() },
        properties = DialogProperties()
    ) {
        Column(
            Modifier
                .wrapContentSize()
                .background(Color.White, MaterialTheme.shapes.medium)
        ) {
            // Header: hint and the currently chosen date
            Column(
                Modifier
                    .background(ColorPalette.secondary, MaterialTheme.shapes.medium)
                    .defaultMinSize(minHeight = 72.dp)
                    .fillMaxWidth()
                    .padding(16.dp)
            ) {
                StyledText(text = selectorHint, style = TextStyleSize.TS500_XL)
                Spacer(Modifier.height(24.dp))
                StyledText(
                    text = inputValue.value.toFullDateStringResource(monthNames, true),
                    style = TextStyleSize.TS500_XL
                )
                Spacer(Modifier.height(16.dp))
            }

            // The original selectedDate is passed here, not inputValue. The view reads it only
            // when it is created, so the calendar does not jump back after a tap.
            CustomCalendarView(
                selectedDate,
                minDate,
                maxDate
            ) { newDate ->
                inputValue.value = newDate
            }

            Spacer(Modifier.height(8.dp))

            Row(
                Modifier
                    .align(Alignment.End)
                    .padding(end = 16.dp, bottom = 16.dp)
            ) {
                // Cancel only closes the dialog and never reports a date.
                TextButton(onClick = onDismissRequest) {
                    StyledText(text = negativeText, color = ColorPalette.primary, style = TextStyleSize.TS500_M)
                }

                // Report the date first, then close, so the caller gets the value before the
                // dialog goes away.
                TextButton(onClick = {
                    onDateSelected(inputValue.value)
                    onDismissRequest()
                }) {
                    StyledText(text = positiveText, color = ColorPalette.primary, style = TextStyleSize.TS500_M)
                }
            }

        }
    }
}
