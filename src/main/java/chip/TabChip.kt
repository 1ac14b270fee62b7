/*
 * Immutable chip with equality over chipId and selected; unlike RadioChip, it implements only
 * ChipState.
 */
package chip

data class TabChip(
	override val chipId: String,
	override val selected: Boolean
) : ChipState
