package grouping

import text.grouping.toGroupedByFourText
import text.grouping.toGroupedByThreeText
import ui.text.UiText

/**
 * BIK for display, in groups of three digits ("044 525 225").
 */
fun formatBik(bik: String): UiText = bik.toGroupedByThreeText()

/**
 * Account number for display, in groups of four digits.
 */
fun formatAccount(account: String): UiText = account.toGroupedByFourText()
