package taskfilter

import chip.ChipEvent

private class PriceChipResetHandler(
    private val state: FilterState,
) : (ChipEvent) -> Unit {
    override fun invoke(event: ChipEvent) {
        // Drops the custom range and its chip id so neither stays applied.
        state.priceFilter = null
        state.priceSelectedIds = state.priceSelectedIds - "user_price_chip"
    }
}
