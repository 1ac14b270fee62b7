package taskdetails

import a0.d1_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class DeclineTaskConfirmHandler(
    private val scope: CoroutineScope,
    private val sheetState: d1_2,
) : Function1<Unit, Unit> {

    override fun invoke(p1: Unit) {
        return onDeclineTaskConfirmed(p1)
    }

    fun onDeclineTaskConfirmed(it: Unit) {
        // Nothing awaits the launched job, so callers cannot observe when j() finishes.
        scope.launch {
            sheetState.j()
        }
    }
}
