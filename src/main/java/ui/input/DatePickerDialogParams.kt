/*
 * Bundles three UiText labels and a MonthNamesGenitive value for a date picker dialog.
 */
package ui.input

import app.calendar.months.MonthNamesGenitive
import ui.text.UiText

data class DatePickerDialogParams(
    val selectorHint: UiText,
    val positiveText: UiText,
    val negativeText: UiText,
    val monthNames: MonthNamesGenitive,
)
