package chip

/**
 * Receiver of the chips inside a chip group; the group's selection state implements it.
 */
interface ChipGroupScope

typealias ChipScope = ChipGroupScope

typealias ChipGroupRowScope = ChipGroupScope

/**
 * The chip whose state a reset concerns.
 */
typealias ResetRequest = ChipState

typealias ChipEvent = ChipState

/**
 * A chip whose selection a click can flip.
 */
interface ToggleableChip

internal fun ((ChipState) -> Unit).handle(chipState: ChipState) = invoke(chipState)
