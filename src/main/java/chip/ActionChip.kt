package chip

data class ActionChip(
    override val chipId: String,
    override val selected: Boolean,
) : ChipState {
    /**
     * Exposes the private constructor flag as the ChipState selection property.
     */
    override val isSelected: Boolean = selected
}
