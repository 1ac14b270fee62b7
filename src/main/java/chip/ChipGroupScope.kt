/*
 * Marker interfaces for chip groups and toggleable chips, plus handle, which invokes a ChipState
 * callback.
 */
package chip

/**
 * Receiver of the chips inside a chip group; the group's selection state implements it.
 */
interface ChipGroupScope

/**
 * A chip whose selection a click can flip.
 */
interface ToggleableChip

internal fun ((ChipState) -> Unit).handle(chipState: ChipState) = invoke(chipState)
