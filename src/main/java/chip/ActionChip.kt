/*
 * Holds a chip's id and selection flag as a ChipState value.
 */
package chip

data class ActionChip(
    override val chipId: String,
    override val selected: Boolean,
) : ChipState
