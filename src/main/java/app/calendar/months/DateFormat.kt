/*
 * Turns Date values into display text: compact numeric date ranges, and relative labels that
 * choose yesterday, today, a weekday name or a day plus genitive month by comparing against the
 * current time. Composable String variants resolve a UiText through resolveResource, while the
 * others wrap plain strings with fromText. Calendars come from Calendar.getInstance, so the
 * default time zone applies.
 */
package app.calendar.months

import androidx.compose.runtime.Composable
import ui.text.UiText
import ui.text.fromText
import ui.text.resolveResource
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Drops the month and year from the start date when they match the end date, e.g. 3 to 17 March
 * gives 03-17.03.yyyy, while 28 March to 2 April gives 28.03-02.04.yyyy.
 */
fun formatDateRange(
    from: Date,
    to: Date
): String {
    val fromCalendar = Calendar.getInstance()
    fromCalendar.time = from

    val toCalendar = Calendar.getInstance()
    toCalendar.time = to

    val fromDay = fromCalendar[Calendar.DAY_OF_MONTH].toString().padStart(2, '0')
    val toDay = toCalendar[Calendar.DAY_OF_MONTH].toString().padStart(2, '0')

    // Calendar.MONTH is zero-based, so 1 is added to print January as 01.
    val fromMonth = (fromCalendar[Calendar.MONTH] + 1).toString().padStart(2, '0')
    val toMonth = (toCalendar[Calendar.MONTH] + 1).toString().padStart(2, '0')

    val fromYear = fromCalendar[Calendar.YEAR]
    val toYear = toCalendar[Calendar.YEAR]

    // isSameMonth already implies the same year, so the year-only branch is reached only when the
    // months differ.
    return if (isSameMonth(fromCalendar, toCalendar)) {
        "$fromDay-$toDay.$toMonth.$toYear"
    } else if (isSameYear(fromCalendar, toCalendar)) {
        "$fromDay.$fromMonth-$toDay.$toMonth.$toYear"
    } else {
        "$fromDay.$fromMonth.$fromYear-$toDay.$toMonth.$toYear"
    }
}

fun formatDateRangeResource(
    from: Date,
    to: Date
): UiText = formatDateRange(from, to).fromText()

@Composable
fun Date.toCombinedDate(
    dayNames: DayNames,
    monthNames: MonthNamesGenitive,
    alwaysShowYear: Boolean = false
): String = toCombinedDateResource(dayNames, monthNames, alwaysShowYear).resolveResource()

@Composable
fun Date.toCombinedDateResource(
    dayNames: DayNames,
    monthNames: MonthNamesGenitive,
    alwaysShowYear: Boolean = false
): UiText {
    val thisCalendar = Calendar.getInstance()
    thisCalendar.time = this

    val todayCalendar = Calendar.getInstance()
    todayCalendar.time = Date()

    // The first matching branch wins, so yesterday and today are settled before the weekday check,
    // which would also match them.
    return when {
        // today is the day after this date
        isTomorrow(thisCalendar, todayCalendar) -> dayNames.yesterday

        isSameDay(thisCalendar, todayCalendar) -> dayNames.today

        // Other days of the current week show the full weekday name in Russian whatever the device
        // locale; because isSameWeek also requires the same month, this never applies across a
        // month boundary.
        isSameWeek(thisCalendar, todayCalendar) ->
            SimpleDateFormat("EEEE", Locale.forLanguageTag("ru"))
                .format(this)
                .fromText()

        else -> this.toFullDateStringResource(monthNames, alwaysShowYear)
    }
}

/**
 * Joins the relative date label and the HH:mm time with a single space.
 */
@Composable
fun Date.toCombinedDateTimeResource(
    dayNames: DayNames,
    monthNames: MonthNamesGenitive,
    alwaysShowYear: Boolean = false
): UiText = "${this.toCombinedDate(dayNames, monthNames, alwaysShowYear)} ${this.asTimeString()}".fromText()


@Composable
fun Date.toCombinedDateTime(
    dayNames: DayNames,
    monthNames: MonthNamesGenitive,
    alwaysShowYear: Boolean = false
): String = toCombinedDateTimeResource(dayNames, monthNames, alwaysShowYear).resolveResource()


@Composable
fun Date.toFullDateString(monthNames: MonthNamesGenitive, alwaysShowYear: Boolean = false): String {
    val thisCalendar = Calendar.getInstance()
    thisCalendar.time = this
    val todayCalendar = Calendar.getInstance()
    todayCalendar.time = Date()

    val day = thisCalendar[Calendar.DAY_OF_MONTH]
    val year = thisCalendar[Calendar.YEAR]

    val isSameYear = isSameYear(thisCalendar, todayCalendar)

    // The year is added when requested or when the date falls in a different calendar year from
    // now; otherwise only the day and the genitive month name are shown.
    return if (alwaysShowYear || !isSameYear) {
        "$day ${this.toGenitiveMonth(monthNames)} $year"
    } else {
        "$day ${this.toGenitiveMonth(monthNames)}"
    }
}

@Composable
fun Date.toFullDateStringResource(monthNames: MonthNamesGenitive, alwaysShowYear: Boolean = false): UiText = this.toFullDateString(monthNames, alwaysShowYear).fromText()

@Composable
fun Date.toGenitiveMonth(monthNames: MonthNamesGenitive): String = asResourceGenitiveMonth(monthNames).resolveResource()

fun Date.asResourceGenitiveMonth(monthNames: MonthNamesGenitive): UiText {
    val cal = Calendar.getInstance()
    cal.time = this

    // Maps the zero-based month to its genitive name, and the else branch covers December.
    return when(cal[Calendar.MONTH]) {
        Calendar.JANUARY -> monthNames.january
        Calendar.FEBRUARY -> monthNames.february
        Calendar.MARCH -> monthNames.march
        Calendar.APRIL -> monthNames.april
        Calendar.MAY -> monthNames.may
        Calendar.JUNE -> monthNames.june
        Calendar.JULY -> monthNames.july
        Calendar.AUGUST -> monthNames.august
        Calendar.SEPTEMBER -> monthNames.september
        Calendar.OCTOBER -> monthNames.october
        Calendar.NOVEMBER -> monthNames.november
        else -> monthNames.december
    }
}

fun Date.asResourceNominativeMonth(monthNames: MonthNamesNominative): UiText {
    val cal = Calendar.getInstance()
    cal.time = this

    return when(cal[Calendar.MONTH]) {
        Calendar.JANUARY -> monthNames.january
        Calendar.FEBRUARY -> monthNames.february
        Calendar.MARCH -> monthNames.march
        Calendar.APRIL -> monthNames.april
        Calendar.MAY -> monthNames.may
        Calendar.JUNE -> monthNames.june
        Calendar.JULY -> monthNames.july
        Calendar.AUGUST -> monthNames.august
        Calendar.SEPTEMBER -> monthNames.september
        Calendar.OCTOBER -> monthNames.october
        Calendar.NOVEMBER -> monthNames.november
        else -> monthNames.december
    }
}

/**
 * 24-hour, zero-padded hours and minutes, e.g. 9:05 in the evening gives 21:05; a new formatter is
 * built on each call.
 */
fun Date.asTimeString(): String =
    SimpleDateFormat("HH:mm", Locale.forLanguageTag("ru")).format(this)

fun Date.asResourceTimeString(): UiText =
    this.asTimeString().fromText()
