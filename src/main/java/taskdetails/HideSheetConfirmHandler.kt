package taskdetails

import c0.i1_2

private class HideSheetConfirmHandler(
    private val flag: i1_2<Boolean>,
) : Function1<Unit, Unit> {

    override fun invoke(p1: Unit) {
        return onHideSheetConfirmed(p1)
    }

    fun onHideSheetConfirmed(it: Unit) {
        // Same effect as HideSheetHandler: the flag is set to false.
        setFlagState(flag, false)
    }
}
