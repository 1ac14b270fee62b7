/*
 * Holds the region list's two user actions: searching regions and opening one region's cities.
 * Both write Compose states that the region screen reads.
 */
package app.npd.widget

import androidx.compose.runtime.MutableState
import app.npd.FuzzyIndex
import com.belbemex.bank.npd.cities.api.ContractorCity
import com.belbemex.bank.npd.regions.api.ContractorRegion
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The region list's search: as [QueryChangedHandler] does for activity groups.
 */
internal class RegionSearchQueryChanged(
    private val scope: CoroutineScope,
    private val queryState: MutableState<String>,
    private val index: FuzzyIndex<ContractorRegion>,
    private val groups: List<Pair<ContractorRegion, List<ContractorCity>>>,
    private val groupsState: MutableState<List<Pair<ContractorRegion, List<ContractorCity>>>>,
) {
    fun onQueryChanged(query: String) {
        queryState.value = query
        scope.launch {
            // Each region found is paired with its cities from groups, keeping the order the index
            // returns. An empty search gives an empty list. first throws NoSuchElementException if
            // the index returns a region that groups does not contain.
            groupsState.value = index.search(query).map { region -> region to groups.first { it.first == region }.second }
        }
    }
}

/**
 * Opens a region's cities: as [SelectGroupAction] does for activity groups.
 */
internal class OpenRegionGroup(
    private val groups: List<Pair<ContractorRegion, List<ContractorCity>>>,
    private val group: Pair<ContractorRegion, List<ContractorCity>>,
    private val selectedGroupState: MutableState<Pair<ContractorRegion, List<ContractorCity>>?>,
) {
    fun open() {
        // The region is looked up again by id, so the stored pair is the one from groups. If no
        // group matches, null is stored, and the region list stays shown.
        selectedGroupState.value = groups.firstOrNull { it.first.id == group.first.id }
    }
}
