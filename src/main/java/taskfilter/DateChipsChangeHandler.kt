/*
 * Handles a date chip group change: a selected action chip opens the sheet's date page, otherwise
 * the selected chip ids are stored in FilterState.
 */
package taskfilter

import chip.ChipState
import chip.filterActionChips
import chip.getSelectedChipIds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.npd.widget.PinnableMultiBottomSheetState

internal class DateChipsChangeHandler(
    private val scope: CoroutineScope,
    private val state: FilterState,
    private val sheet: PinnableMultiBottomSheetState,
) : (List<ChipState>) -> Unit {
    override fun invoke(chips: List<ChipState>) {
        val actionChip = chips.filterActionChips().firstOrNull()
        // Selecting the action chip opens sheet page 1 expanded, and the chip ids are then left
        // unchanged.
        if (actionChip != null && actionChip.selected) {
            scope.launch {
                sheet.showPageExpanded(1, false)
            }
        } else {
            // Replaces the whole set; toSet drops duplicate ids, and with no chip selected the set
            // is empty.
            state.dateSelectedIds = chips.getSelectedChipIds().toSet()
        }
    }
}
