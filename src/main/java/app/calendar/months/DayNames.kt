/*
 * Holds the UiText labels shown for today and yesterday.
 */
package app.calendar.months

import ui.text.UiText

data class DayNames(
    val today: UiText,
    val yesterday: UiText,
)
