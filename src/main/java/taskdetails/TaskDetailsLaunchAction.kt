package taskdetails

import a0.d1_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class TaskDetailsLaunchAction(
    private val scope: CoroutineScope,
    private val sheetState: d1_2,
) : Function0<Unit> {

    override fun invoke() = launchDetailsFlow()

    fun launchDetailsFlow() {
        // Calls o(), unlike the cancel and decline handlers, which call j().
        scope.launch {
            sheetState.o()
        }
    }
}
