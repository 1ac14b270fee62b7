/*
 * Wraps a scope and bottom sheet state as a callback taking Unit that launches a coroutine to hide
 * the sheet, discarding the argument.
 */
package taskdetails

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
private class DeclineTaskConfirmHandler(
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
) : Function1<Unit, Unit> {

    /**
     * Delegates to onDeclineTaskConfirmed, so both entry points behave the same way.
     */
    override fun invoke(unit: Unit) {
        return onDeclineTaskConfirmed(unit)
    }

    fun onDeclineTaskConfirmed(unit: Unit) {
        // Nothing awaits the launched job, so callers cannot observe when hide() finishes.
        scope.launch {
            sheetState.hide()
        }
    }
}
