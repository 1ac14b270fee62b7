package taskdetails

import a0.d1_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class CancelFlowLaunchAction(
    private val scope: CoroutineScope,
    private val sheetState: d1_2,
) : Function0<Unit> {

    override fun invoke() = launchCancelFlow()

    fun launchCancelFlow() {
        // Same body as TaskDetailsLaunchAction: launches o() and returns without waiting.
        scope.launch {
            sheetState.o()
        }
    }
}
