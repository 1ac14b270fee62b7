package taskdetails

import c0.i1_2

private class ShowSheetAction(
    private val flag: i1_2<Boolean>,
) : Function0<Unit> {

    override fun invoke() = showSheet()

    fun showSheet() {
        // The counterpart of the hide handlers, setting the flag to true instead.
        setFlagState(flag, true)
    }
}
