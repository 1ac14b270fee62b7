package profile.edit

import androidx.compose.runtime.MutableState

/**
 * Sets the given [MutableState] to false on execution. Used as an event subscriber.
 */
internal class ClearFlagOnAction(
    private val flag: MutableState<Boolean>
) : (Unit) -> Unit {

    /**
     * The argument carries nothing. Each call clears the flag, and repeated calls keep it false.
     */
    override fun invoke(unit: Unit) {
        flag.value = false
    }

}
