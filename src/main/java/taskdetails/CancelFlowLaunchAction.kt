/*
 * Adapts a coroutine scope and a modal bottom sheet state into a no-argument callback that
 * launches a coroutine to show the sheet.
 */
package taskdetails

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Opt-in is required because ModalBottomSheetState belongs to the experimental Material API.
 */
@OptIn(ExperimentalMaterialApi::class)
private class CancelFlowLaunchAction(
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
) : Function0<Unit> {

    override fun invoke() = launchCancelFlow()

    fun launchCancelFlow() {
        // Same body as TaskDetailsLaunchAction: launches show() and returns without waiting.
        scope.launch {
            sheetState.show()
        }
    }
}
