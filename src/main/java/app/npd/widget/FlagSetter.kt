/*
 * Wraps a Boolean Compose state in a callback shaped like the onChange of a checkbox or switch.
 */
package app.npd.widget

import androidx.compose.runtime.MutableState

internal class FlagSetter(
    private val flagState: MutableState<Boolean>
) {
    /**
     * Stores the value it receives rather than flipping the current flag.
     */
    fun onChanged(checked: Boolean) {
        flagState.value = checked
    }
}
