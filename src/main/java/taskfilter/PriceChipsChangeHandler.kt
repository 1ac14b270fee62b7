/*
 * Handles chip-group changes for the price row. If the first action chip is selected, page 0 of
 * the bottom sheet is shown expanded in a coroutine. Otherwise the selected chip ids replace the
 * stored price selection.
 */
package taskfilter

import app.npd.widget.PinnableMultiBottomSheetState
import chip.ChipState
import chip.filterActionChips
import chip.getSelectedChipIds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PriceChipsChangeHandler(private val scope: CoroutineScope,
                                         private val filter: FilterState,
                                         private val sheetState: PinnableMultiBottomSheetState
) : (List<ChipState>) -> Unit {

    override operator fun invoke(chips: List<ChipState>) {
        val actionChip = chips.filterActionChips().firstOrNull()
        // A missing action chip counts as not selected. While the action chip is selected,
        // priceSelectedIds keeps its previous value.
        if (actionChip?.selected ?: false) {
            scope.launch { sheetState.showPageExpanded(0, false) }
        } else {
            filter.priceSelectedIds = chips.getSelectedChipIds().toSet()
        }
    }

}
