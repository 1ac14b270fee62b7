/*
 * Renders the bottom sheet for picking contractor activities, which are grouped as
 * activity-group-to-activities pairs, and writes the pick back into the shared FilterState.
 * Calling the instance inside a ColumnScope draws the sheet. When a selection arrives, the
 * callback launches the sheet's collapse on the given scope and then stores the selected
 * activities in the filter. FilterState is the state shared with everything else that reads this
 * filter.
 */
package taskfilter

import androidx.compose.runtime.Composable
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.common.widget.ActivitySelectionBottomSheetContent
import app.npd.widget.PinnableMultiBottomSheetState
import com.belbemex.bank.npd.activities.api.ContractorActivity
import com.belbemex.bank.npd.activities.api.ContractorActivityGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.ColumnScope
import ui.text.UiText

internal class ActivitiesSheetContent(private val groups: List<Pair<ContractorActivityGroup, List<ContractorActivity>>>,
                                      private val filter: FilterState,
                                      private val sheetState: PinnableMultiBottomSheetState,
                                      private val scope: CoroutineScope
) {

    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        columnScope.drawActivitiesSheet()
    }

    @Composable
    private fun ColumnScope.drawActivitiesSheet() {

        ActivitySelectionBottomSheetContent(groups,
                                            filter.activities,
                                            UiText(R.string.choose_activities_hint),
                                            { selected ->
                                                scope.launch { sheetState.collapse() }
                                                // The collapse is only launched, not awaited, so the
                                                // filter is updated at once while the sheet may
                                                // still be closing.
                                                filter.activities = selected
                                            },
                                            sheetState)
    }
}
