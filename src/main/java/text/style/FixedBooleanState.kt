package text.style

import androidx.compose.runtime.State

/**
 * A [State] that always returns the provided [value].
 */
internal class FixedBooleanState(
    override val value: Boolean
) : State<Boolean>
