/*
 * Clears the user-defined price range and deselects "user_price_chip". The incoming chip event is
 * ignored.
 */
package taskfilter

import chip.ChipState

private class PriceChipResetHandler(
    private val state: FilterState,
) : (ChipState) -> Unit {
    override fun invoke(event: ChipState) {
        state.priceFilter = null
        state.priceSelectedIds = state.priceSelectedIds - "user_price_chip"
    }
}
