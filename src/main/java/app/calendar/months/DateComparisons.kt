/*
 * Compares Calendar values at day, week, month and year granularity; each finer check also
 * requires the coarser fields to match, and isTomorrow builds on the day check.
 */
package app.calendar.months

import java.util.Calendar

fun isSameDay(
    from: Calendar,
    to: Calendar
): Boolean =
    from[Calendar.DAY_OF_YEAR] == to[Calendar.DAY_OF_YEAR] &&
            isSameYear(from, to)

fun isSameMonth(
    from: Calendar,
    to: Calendar
): Boolean =
    from[Calendar.MONTH] == to[Calendar.MONTH] &&
            isSameYear(from, to)

/**
 * WEEK_OF_MONTH restarts each month, so a week split across two months compares unequal.
 */
fun isSameWeek(
    from: Calendar,
    to: Calendar
): Boolean =
    from[Calendar.WEEK_OF_MONTH] == to[Calendar.WEEK_OF_MONTH] &&
            isSameMonth(from, to)

fun isSameYear(
    from: Calendar,
    to: Calendar
): Boolean =
    from[Calendar.YEAR] == to[Calendar.YEAR]

fun isTomorrow(sourceDate: Calendar, targetDate: Calendar): Boolean {
    val tomorrowCalendar = Calendar.getInstance()
    tomorrowCalendar.time = sourceDate.time
    tomorrowCalendar.add(Calendar.DAY_OF_YEAR, 1)

    return isSameDay(tomorrowCalendar, targetDate)
}
