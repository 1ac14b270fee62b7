/*
 * Wraps activity selection as a composable bottom-sheet body. It renders
 * ActivitySelectionBottomSheetContent with the grouped activities and the current selection. When
 * the user confirms, the callback starts collapsing the sheet and writes the new list to the
 * shared state, which this content reads back as selectedItems on recomposition.
 */
package profile.edit

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.belbemex.bank.npd.common.widget.ActivitySelectionBottomSheetContent
import app.npd.widget.PinnableMultiBottomSheetState
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.activities.api.ContractorActivity
import com.belbemex.bank.npd.activities.api.ContractorActivityGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.text.UiText

private class ActivitySheetContent(
    private val activityGroups: List<Pair<ContractorActivityGroup, List<ContractorActivity>>>,
    private val sheetState: PinnableMultiBottomSheetState,
    private val selectedActivities: MutableState<List<ContractorActivity>>,
    private val scope: CoroutineScope
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        ActivitySelectionBottomSheetContent(
            items = activityGroups,
            selectedItems = selectedActivities.value,
            hintText = UiText(R.string.choose_activities_hint),
            onActivitiesSelected = ::selectedActivityItemCallback,
            bottomSheetState = sheetState
        )
    }

    private fun selectedActivityItemCallback(selected: List<ContractorActivity>) {
        // launch returns at once, so the selection below is stored without waiting for the
        // collapse to finish.
        scope.launch { sheetState.collapse() }
        selectedActivities.value = selected
    }

}
