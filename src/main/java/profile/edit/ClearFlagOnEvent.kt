package profile.edit

import androidx.compose.runtime.MutableState

/**
 * Sets the given [MutableState] to false on execution. Used as an event subscriber.
 */
internal class ClearFlagOnEvent(
    private val flag: MutableState<Boolean>
) : (Unit) -> Unit {

    /**
     * The Unit argument is ignored, so every event clears the flag.
     */
    override fun invoke(unit: Unit) {
        flag.value = false
    }

}
