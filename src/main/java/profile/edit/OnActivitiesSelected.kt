/*
 * Selection callback for the activities sheet: it collapses the sheet and publishes the chosen
 * list through a MutableState shared with the caller.
 */
package profile.edit

import androidx.compose.runtime.MutableState
import app.npd.widget.PinnableMultiBottomSheetState
import com.belbemex.bank.npd.activities.api.ContractorActivity
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OnActivitiesSelected(
    private val scope: CoroutineScope,
    private val state: PinnableMultiBottomSheetState,
    private val selectedActivities: MutableState<List<ContractorActivity>>
) : Lambda<Unit>(1), (List<ContractorActivity>) -> Unit {

    /**
     * launch only schedules the collapse, so the write below happens first, and readers see the
     * new list while the sheet is still closing.
     */
    override fun invoke(selected: List<ContractorActivity>) {
        // collapse() suspends, so it runs in scope; the selection is stored right away.
        scope.launch {
            state.collapse()
        }
        // The list is stored as passed; an empty list clears the selection.
        selectedActivities.value = selected
    }
}
