/*
 * Renders the bottom sheet for picking a region and its cities, which are grouped as
 * region-to-cities pairs, and writes the pick into the shared FilterState. Calling the instance
 * inside a ColumnScope draws the sheet. When a pick arrives, the sheet's collapse is launched on
 * the given scope, and the region and the city selection are stored in the filter.
 */
package taskfilter

import androidx.compose.runtime.Composable
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.common.widget.CityRegionSelectionBottomSheetContent
import app.npd.widget.PinnableMultiBottomSheetState
import com.belbemex.bank.npd.cities.api.ContractorCity
import com.belbemex.bank.npd.regions.api.ContractorRegion
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.ColumnScope
import ui.text.UiText

internal class CitiesSheetContent(private val regionGroups: List<Pair<ContractorRegion, List<ContractorCity>>>,
                                  private val filter: FilterState,
                                  private val sheetState: PinnableMultiBottomSheetState,
                                  private val scope: CoroutineScope
) {

    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        columnScope.drawCitiesSheet()
    }

    @Composable
    private fun ColumnScope.drawCitiesSheet() {

        CityRegionSelectionBottomSheetContent(regionGroups,
                                              filter.cities,
                                              UiText(R.string.choose_city_hint),
                                              { region, selected ->
                                                  scope.launch { sheetState.collapse() }
                                                  // Both fields are set from the same callback
                                                  // invocation, so they change together. The collapse
                                                  // runs on its own and is not awaited.
                                                  filter.region = region
                                                  filter.cities = selected
                                              },
                                              sheetState)

    }
}
