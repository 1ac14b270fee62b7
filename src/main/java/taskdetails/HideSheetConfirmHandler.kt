/*
 * Callback taking Unit that ignores its argument and passes its shared Boolean state and false to
 * setFlagState.
 */
package taskdetails

import androidx.compose.runtime.MutableState

private class HideSheetConfirmHandler(
    private val flag: MutableState<Boolean>,
) : Function1<Unit, Unit> {

    override fun invoke(unit: Unit) {
        return onHideSheetConfirmed(unit)
    }

    fun onHideSheetConfirmed(unit: Unit) {
        setFlagState(flag, false)
    }
}
