/*
 * No-argument callback handing its Boolean state and true to setFlagState, the counterpart of the
 * hide handlers.
 */
package taskdetails

import androidx.compose.runtime.MutableState

private class ShowSheetAction(
    private val flag: MutableState<Boolean>,
) : Function0<Unit> {

    override fun invoke() = showSheet()

    fun showSheet() {
        setFlagState(flag, true)
    }
}
