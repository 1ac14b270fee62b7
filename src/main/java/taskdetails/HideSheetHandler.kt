/*
 * Callback taking Unit that passes its Boolean state and false to setFlagState, disregarding the
 * argument.
 */
package taskdetails

import androidx.compose.runtime.MutableState

private class HideSheetHandler(
    private val flag: MutableState<Boolean>,
) : Function1<Unit, Unit> {

    override fun invoke(unit: Unit) {
        return onHideSheet(unit)
    }

    fun onHideSheet(unit: Unit) {
        setFlagState(flag, false)
    }
}
