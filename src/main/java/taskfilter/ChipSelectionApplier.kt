/*
 * Rebuilds the active filters from the chip selections held in FilterState and passes the result
 * to onApply on each call. Preset price and date chips are matched by their list position, written
 * as a string id. The user-defined ranges are matched by the fixed ids "user_price_chip" and
 * "user_date_chip". Activities, region and cities are copied unchanged from the state.
 */
package taskfilter

import com.belbemex.bank.npd.tasks.filter.ActiveFilters
import com.belbemex.bank.npd.tasks.filter.DateTaskFilter
import com.belbemex.bank.npd.tasks.filter.PriceTaskFilter

internal class ChipSelectionApplier(
    private val filters: ActiveFilters,
    private val state: FilterState,
    private val onApply: (ActiveFilters) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // A preset is active only when its index appears as text in the selection. For example,
        // the third price preset is active only if "2" is in priceSelectedIds. This works only
        // while the list order matches the ids the chip rows give out.
        val updatedPriceFilters =
            filters.priceFilters.mapIndexed { index, pt ->
                pt.copy(isActive = index.toString() in state.priceSelectedIds)
            }
        val updatedDateFilters =
            filters.dateFilters.mapIndexed { index, dt ->
                dt.copy(isActive = index.toString() in state.dateSelectedIds)
            }

        // If no user range is set, the filter stays null whatever is selected. A set range is kept
        // even when its chip is deselected; only its flag changes.
        val updatedUserPriceFilter =
            state.priceFilter?.copy(
                isActive = "user_price_chip" in state.priceSelectedIds,
            )

        val updatedUserDateFilter =
            state.dateFilter?.copy(
                isActive = "user_date_chip" in state.dateSelectedIds,
            )

        onApply(
            ActiveFilters(
                priceFilters = updatedPriceFilters,
                userPriceFilter = updatedUserPriceFilter,
                dateFilters = updatedDateFilters,
                userDateFilter = updatedUserDateFilter,
                activities = state.activities,
                region = state.region,
                cities = state.cities,
            ),
        )
    }
}
