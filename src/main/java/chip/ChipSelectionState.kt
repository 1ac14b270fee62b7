/*
 * Acts as the chip-group scope and supplies two handlers: toggleHandler reports a new chip list
 * built from the stored chips, and resetHandler forwards reset requests unchanged.
 */
package chip

internal class ChipSelectionState(
    internal var selectedChips: MutableMap<String, ChipState>,
    internal var onSelectionChanged: (List<ChipState>) -> Unit,
    internal var onResetRequest: (ChipState) -> Unit,
    internal var selectedIds: Set<String>,
    private var selectedDropDowns: Set<Pair<String, String>>,
) : ChipGroupScope {
    /**
     * Never writes selectedChips; drops any stored entry with the chip's id, then appends chip
     * last.
     */
    internal val toggleHandler: (ChipState) -> Unit = { chip ->
        val currentSelections =
            selectedChips.values
                .filter { it.chipId != chip.chipId }
                .let { chips ->
                    if (chip is RadioChip || chip is TabChip) {
                        // Radio or tab toggles clear other radio and tab selections: stored tab a
                        // plus toggled tab b reports a unselected, then b.
                        chips.map { currentChip ->
                            when (currentChip) {
                                is RadioChip -> currentChip.copy(selected = false)
                                is TabChip -> currentChip.copy(selected = false)
                                else -> currentChip
                            }
                        }
                    } else {
                        chips
                    }
                }
        onSelectionChanged(currentSelections + chip)
    }
    internal val resetHandler: (ChipState) -> Unit = { resetRequest ->
        onResetRequest(resetRequest)
    }
}
