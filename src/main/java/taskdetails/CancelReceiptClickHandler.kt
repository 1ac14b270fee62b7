package taskdetails

import a0.d1_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class CancelReceiptClickHandler(
    private val scope: CoroutineScope,
    private val sheetState: d1_2,
) : Function1<Unit, Unit> {

    override fun invoke(p1: Unit) {
        return onCancelReceiptClicked(p1)
    }

    fun onCancelReceiptClicked(it: Unit) {
        // Launching returns at once; the sheetState call runs later, after invoke has returned.
        scope.launch {
            sheetState.j()
        }
    }
}
