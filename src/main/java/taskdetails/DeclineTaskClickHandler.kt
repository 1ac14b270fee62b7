package taskdetails

import a0.d1_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class DeclineTaskClickHandler(
    private val scope: CoroutineScope,
    private val sheetState: d1_2,
) : Function1<Unit, Unit> {

    override fun invoke(p1: Unit) {
        return onDeclineTaskClicked(p1)
    }

    /**
     * The Unit argument is ignored; only the launched sheetState call matters.
     */
    fun onDeclineTaskClicked(it: Unit) {
        scope.launch {
            sheetState.j()
        }
    }
}
