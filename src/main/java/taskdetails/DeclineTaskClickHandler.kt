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

    override fun invoke(p1: Unit) {
        return onDeclineTaskClicked(p1)
    }

    /**
     * The Unit argument is ignored; only the launched sheetState call matters.
     */
    fun onDeclineTaskClicked(it: Unit) {
        scope.launch {
            sheetState.hide()
        }
    }
}
