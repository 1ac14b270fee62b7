/*
 * Immutable chip that implements both ChipState and ToggleableChip, with equality over chipId and
 * selected.
 */
package chip

data class RadioChip(
	override val chipId: String,
	override val selected: Boolean
) : ChipState, ToggleableChip
