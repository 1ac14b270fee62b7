package taskdetails

import androidx.compose.runtime.MutableState

private class HideSheetHandler(
    private val flag: MutableState<Boolean>,
) : Function1<Unit, Unit> {

    override fun invoke(p1: Unit) {
        return onHideSheet(p1)
    }

    /**
     * Always passes false, whatever the argument; repeated calls write the same value.
     */
    fun onHideSheet(it: Unit) {
        setFlagState(flag, false)
    }
}
