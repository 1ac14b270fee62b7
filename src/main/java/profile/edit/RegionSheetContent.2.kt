package profile.edit

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.belbemex.bank.npd.common.widget.CityRegionSelectionBottomSheetContent
import app.npd.widget.PinnableMultiBottomSheetState
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.cities.api.ContractorCity
import com.belbemex.bank.npd.regions.api.ContractorRegion
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.text.UiText

/**
 * Region selection bottom sheet content
 */
private class RegionSheetContent(
    private val regions: List<Pair<ContractorRegion, List<ContractorCity>>>,
    private val cities: List<ContractorCity>,
    private val sheetState: PinnableMultiBottomSheetState,
    private val scope: CoroutineScope,
    private val selectedRegion: MutableState<ContractorRegion?>
) : @Composable ColumnScope.() -> Unit {

    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // Cities are shown in the sheet, but choosing an entry records only the region. The city
        // list passed to the callback is dropped.
        CityRegionSelectionBottomSheetContent(
            regions = regions,
            cities = cities,
            headerText = UiText(R.string.choose_region),
            onRegionSelected = ::selectedRegionItemCallback,
            sheetState = sheetState
        )
    }

    // The city list of the selected region is not used here
    private fun selectedRegionItemCallback(selected: ContractorRegion, regionCities: List<ContractorCity>) {
        // Collapse is launched and not awaited, so the selected region is stored before the sheet
        // finishes closing.
        scope.launch { sheetState.collapse() }
        selectedRegion.value = selected
    }

}
