package taskdetails

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
private class CancelReceiptConfirmHandler(
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
) : Function1<Unit, Unit> {

    override fun invoke(unit: Unit) {
        return onCancelReceiptConfirmed(unit)
    }

    fun onCancelReceiptConfirmed(unit: Unit) {
        // Nothing waits for the launched job, and if scope is already cancelled, hide() may never
        // run.
        scope.launch {
            sheetState.hide()
        }
    }
}
