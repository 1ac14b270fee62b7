/*
 * Holds the current field error as Compose state, which clear resets and showError replaces.
 */
package ui.datemask

import androidx.compose.runtime.mutableStateOf
import ui.text.UiText

class TextFieldConnection {

    val errorState = mutableStateOf<UiText?>(value = null)

    fun clear() {
        errorState.value = null
    }

    fun showError(error: UiText?) {
        errorState.value = error
    }
}
