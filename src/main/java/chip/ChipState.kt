/*
 * Read-only contract for chips: a string identifier plus whether the chip is selected.
 */
package chip

interface ChipState {
	val selected: Boolean
	val chipId: String
}
