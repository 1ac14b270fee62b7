/*
 * Wraps a coroutine scope and a modal bottom sheet state as a no-argument callback; each call
 * launches a coroutine that shows the sheet.
 */
package taskdetails

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
private class TaskDetailsLaunchAction(
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
) : Function0<Unit> {

    /**
     * Delegates to launchDetailsFlow, which returns once the coroutine is launched, before the
     * sheet is visible.
     */
    override fun invoke() = launchDetailsFlow()

    fun launchDetailsFlow() {
        // Calls show(), unlike the cancel and decline handlers, which call hide().
        scope.launch {
            sheetState.show()
        }
    }
}
