package taskdetails

import a0.d1_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class CancelReceiptConfirmHandler(
    private val scope: CoroutineScope,
    private val sheetState: d1_2,
) : Function1<Unit, Unit> {

    override fun invoke(p1: Unit) {
        return onCancelReceiptConfirmed(p1)
    }

    fun onCancelReceiptConfirmed(it: Unit) {
        // Nothing waits for the launched job, and if scope is already cancelled, j() may never
        // run.
        scope.launch {
            sheetState.j()
        }
    }
}
