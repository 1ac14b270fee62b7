package app.npd.widget

import androidx.compose.runtime.MutableState

internal class ToggleFlag(
    private val flagState: MutableState<Boolean>
) {
    /**
     * Stores the value it receives rather than flipping the current flag.
     */
    fun onToggled(checked: Boolean) {
        flagState.value = checked
    }
}
