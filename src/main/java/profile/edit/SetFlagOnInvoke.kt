package profile.edit

import androidx.compose.runtime.MutableState

/**
 * Sets the given [MutableState] to true when invoked.
 */
internal class SetFlagOnInvoke(
    private val flag: MutableState<Boolean>
) : () -> Unit {

    /**
     * Idempotent: repeated calls leave the flag true until something else clears it.
     */
    override fun invoke() {
        flag.value = true
    }
}
