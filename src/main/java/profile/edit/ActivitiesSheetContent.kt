/*
 * Supplies the body of an activity-selection bottom sheet as a composable function value that
 * takes a ColumnScope. Each composition passes the grouped activities, the current selection, a
 * hint text and a selection handler to the shared sheet widget. The handler is built from the same
 * scope, sheet state and selection holder.
 */
package profile.edit

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.activities.api.ContractorActivity
import com.belbemex.bank.npd.activities.api.ContractorActivityGroup
import kotlinx.coroutines.CoroutineScope
import ui.text.UiText
import com.belbemex.bank.npd.common.widget.ActivitySelectionBottomSheetContent
import app.npd.widget.PinnableMultiBottomSheetState

internal class ActivitiesSheetContent(
    private val activityGroups: List<Pair<ContractorActivityGroup, List<ContractorActivity>>>,
    private val state: PinnableMultiBottomSheetState,
    private val selectedActivities: MutableState<List<ContractorActivity>>,
    private val scope: CoroutineScope
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // A new OnActivitiesSelected is created on each composition, and it gets the same sheet
        // state as the widget.
        ActivitySelectionBottomSheetContent(
            activityGroups,
            selectedActivities.value,
            UiText(R.string.choose_activities_hint),
            OnActivitiesSelected(scope, state, selectedActivities),
            state
        )
    }
}
