/*
 * Turns a scope and bottom sheet state into a one-argument callback; each call launches a
 * coroutine that hides the sheet.
 */
package taskdetails

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
private class DeclineTaskClickHandler(
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
) : Function1<Unit, Unit> {

    /**
     * Returns as soon as the coroutine is launched, before the sheet has finished hiding.
     */
    override fun invoke(unit: Unit) {
        return onDeclineTaskClicked(unit)
    }

    fun onDeclineTaskClicked(unit: Unit) {
        scope.launch {
            sheetState.hide()
        }
    }
}
