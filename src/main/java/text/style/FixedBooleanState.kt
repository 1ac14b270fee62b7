package text.style

import state.SheetHeightState

/**
 * A [SheetHeightState] that always returns the provided [value].
 */
internal class FixedBooleanState(
    override val value: Boolean
) : SheetHeightState<Boolean>
