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

    override fun invoke(p1: Unit) {
        return onDeclineTaskConfirmed(p1)
    }

    fun onDeclineTaskConfirmed(it: Unit) {
        // Nothing awaits the launched job, so callers cannot observe when hide() finishes.
        scope.launch {
            sheetState.hide()
        }
    }
}
