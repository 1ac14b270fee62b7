/*
 * Holds shared calendar text resources: genitive and nominative month names, relative day labels,
 * date picker dialog texts and date mask bound messages. The private hint, success and fail texts
 * feed only the picker parameters, which also reuse the genitive month list. The mask error
 * builders format the violated bound date into their messages.
 */
package app.npd

import app.calendar.months.DayNames
import app.calendar.months.MonthNamesGenitive
import app.calendar.months.MonthNamesNominative
import com.belbemex.bank.npd.R
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ui.datemask.DateInputMaskErrors
import ui.input.DatePickerDialogParams
import ui.text.UiText

object CalendarResources {
/**
 * Twelve genitive names in calendar order from January to December; their position is presumably
 * what maps a month to its label.
 */
val monthNames = MonthNamesGenitive(
    UiText(R.string.jan),
    UiText(R.string.feb),
    UiText(R.string.mar),
    UiText(R.string.apr),
    UiText(R.string.may),
    UiText(R.string.jun),
    UiText(R.string.jul),
    UiText(R.string.aug),
    UiText(R.string.sep),
    UiText(R.string.oct),
    UiText(R.string.nov),
    UiText(R.string.dec)
)

/**
 * These three texts are private because they are exposed only through calendarHints.
 */
private val calendarHint = UiText(R.string.calendar_hint)
private val calendarFail = UiText(R.string.calendar_fail)
private val calendarSuccess = UiText(R.string.calendar_success)

/**
 * Nominative forms, in the same January to December order as the genitive list.
 */
val monthNamesNominative = MonthNamesNominative(
    UiText(R.string.jan_n),
    UiText(R.string.feb_n),
    UiText(R.string.mar_n),
    UiText(R.string.apr_n),
    UiText(R.string.may_n),
    UiText(R.string.jun_n),
    UiText(R.string.jul_n),
    UiText(R.string.aug_n),
    UiText(R.string.sep_n),
    UiText(R.string.oct_n),
    UiText(R.string.nov_n),
    UiText(R.string.dec_n)
)

val relativeDays = DayNames(
    UiText(R.string.today),
    UiText(R.string.yesterday)
)

/**
 * Arguments go in hint, success, fail order, followed by the genitive month names.
 */
val calendarHints = DatePickerDialogParams(calendarHint, calendarSuccess, calendarFail, monthNames)

/**
 * The first lambda builds the message for a date below the minimum bound, the second for a date
 * above the maximum bound.
 */
val dateMaskErrors = DateInputMaskErrors(
    { date: Date ->
        val locale = Locale.getDefault()
        // A new formatter is built on each call with the locale current at that moment; the
        // pattern pads day and month to two digits and prints a four-digit year.
        val format: DateFormat = SimpleDateFormat("dd.MM.yyyy", locale)
        UiText(R.string.calendar_min_bounds_violation, format.format(date))
    },
    { date: Date ->
        val locale = Locale.getDefault()
        val format: DateFormat = SimpleDateFormat("dd.MM.yyyy", locale)
        UiText(R.string.calendar_max_bounds_violation, format.format(date))
    }
)
}
