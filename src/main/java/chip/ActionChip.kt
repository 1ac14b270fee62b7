package chip

data class ActionChip(
    override val chipId: String,
    override val selected: Boolean,
) : ChipState {
    /**
     * Fixes the ChipState selection property to the selected flag given at construction.
     */
    override val isSelected: Boolean = selected
}
