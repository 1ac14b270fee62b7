/*
 * Holds one Boolean in Compose state, starting false by default, so composables reading state
 * recompose when it changes.
 */
package app.npd.widget

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class ToggleState(
    defaultValue: Boolean = false
) {

    private val holder: MutableState<Boolean> = mutableStateOf(defaultValue)

    var state
        get() = holder.value
        set(value) {
            holder.value = value
        }
}
