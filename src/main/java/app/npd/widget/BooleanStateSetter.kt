/*
 * Stores each Boolean it receives in a MutableState, so an instance can serve directly as a
 * (Boolean) -> Unit callback.
 */
package app.npd.widget

import androidx.compose.runtime.MutableState

class BooleanStateSetter(
    private val state: MutableState<Boolean>,
) : (Boolean) -> Unit {

    fun onCheckedChange(checked: Boolean) {
        state.value = checked
    }

    override fun invoke(checked: Boolean) = onCheckedChange(checked)
}
