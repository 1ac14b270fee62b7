package taskfilter

import chip.ChipEvent

private class DateChipResetHandler(
    private val state: FilterState,
) : (ChipEvent) -> Unit {
    override fun invoke(event: ChipEvent) {
        // Clears the custom date range and its chip id together.
        state.dateFilter = null
        state.dateSelectedIds = state.dateSelectedIds - "user_date_chip"
    }
}
