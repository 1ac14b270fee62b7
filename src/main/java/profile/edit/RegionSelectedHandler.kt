/*
 * Handles a region pick from a bottom sheet by starting the sheet's collapse in a coroutine and
 * storing the chosen region.
 */
package profile.edit

import androidx.compose.runtime.MutableState
import com.belbemex.bank.npd.cities.api.ContractorCity
import com.belbemex.bank.npd.regions.api.ContractorRegion
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.npd.widget.PinnableMultiBottomSheetState

internal class RegionSelectedHandler(
    private val scope: CoroutineScope,
    private val state: PinnableMultiBottomSheetState,
    private val regionState: MutableState<ContractorRegion?>
) : Lambda<Unit>(2), (ContractorRegion, List<ContractorCity>) -> Unit {

    override fun invoke(region: ContractorRegion, cities: List<ContractorCity>) {
        // invoke does not wait for collapse, so the region is stored right after the launch.
        scope.launch {
            state.collapse()
        }
        regionState.value = region
    }

}
