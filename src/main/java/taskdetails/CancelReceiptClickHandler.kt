/*
 * Adapts a coroutine scope and a bottom sheet state into a one-argument callback that hides the
 * sheet in a new coroutine.
 */
package taskdetails

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
private class CancelReceiptClickHandler(
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
) : Function1<Unit, Unit> {

    /**
     * The Unit argument carries no data and is ignored, so callers may pass Unit directly.
     */
    override fun invoke(unit: Unit) {
        return onCancelReceiptClicked(unit)
    }

    fun onCancelReceiptClicked(unit: Unit) {
        scope.launch {
            sheetState.hide()
        }
    }
}
