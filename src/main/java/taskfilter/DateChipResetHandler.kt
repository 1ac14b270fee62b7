/*
 * Clears the user-defined date range and deselects its chip. The event's contents are ignored.
 */
package taskfilter

import chip.ChipState

private class DateChipResetHandler(
    private val state: FilterState,
) : (ChipState) -> Unit {
    override fun invoke(event: ChipState) {
        state.dateFilter = null
        state.dateSelectedIds = state.dateSelectedIds - "user_date_chip"
    }
}
