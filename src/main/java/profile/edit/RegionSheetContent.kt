/*
 * Supplies the body of a region-selection bottom sheet as a composable function value that takes a
 * ColumnScope. It passes the region groups, the already selected cities, the title text and a
 * RegionSelectedHandler to the shared city and region widget. The handler and the widget share one
 * sheet state, so a pick both collapses this sheet and writes regionState.
 */
package profile.edit

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.cities.api.ContractorCity
import com.belbemex.bank.npd.regions.api.ContractorRegion
import kotlinx.coroutines.CoroutineScope
import ui.text.UiText
import com.belbemex.bank.npd.common.widget.CityRegionSelectionBottomSheetContent
import app.npd.widget.PinnableMultiBottomSheetState

/**
 * Region selection bottom sheet content: each region paired with its cities. RegionSelectedHandler
 * stores the chosen region in regionState.
 */
internal class RegionSheetContent(
    private val regionGroups: List<Pair<ContractorRegion, List<ContractorCity>>>,
    private val selectedCities: List<ContractorCity>,
    private val state: PinnableMultiBottomSheetState,
    private val scope: CoroutineScope,
    private val regionState: MutableState<ContractorRegion?>
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // selectedCities is a plain list fixed when this object is built.
        CityRegionSelectionBottomSheetContent(
            regionGroups,
            selectedCities,
            UiText(R.string.choose_region),
            RegionSelectedHandler(scope, state, regionState),
            state
        )
    }
}
