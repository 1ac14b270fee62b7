/*
 * Groups twelve UiText values, one per calendar month, as the genitive set of month names.
 */
package app.calendar.months

import ui.text.UiText

/**
 * Being a data class, it compares and copies by all twelve values.
 */
data class MonthNamesGenitive(
    val january: UiText,
    val february: UiText,
    val march: UiText,
    val april: UiText,
    val may: UiText,
    val june: UiText,
    val july: UiText,
    val august: UiText,
    val september: UiText,
    val october: UiText,
    val november: UiText,
    val december: UiText
)
