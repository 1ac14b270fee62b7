package taskdetails

import androidx.compose.runtime.MutableState

private class HideSheetConfirmHandler(
    private val flag: MutableState<Boolean>,
) : Function1<Unit, Unit> {

    override fun invoke(p1: Unit) {
        return onHideSheetConfirmed(p1)
    }

    fun onHideSheetConfirmed(it: Unit) {
        // Same effect as HideSheetHandler: the flag is set to false.
        setFlagState(flag, false)
    }
}
