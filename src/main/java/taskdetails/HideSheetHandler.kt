package taskdetails

import c0.i1_2

private class HideSheetHandler(
    private val flag: i1_2<Boolean>,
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
