/*
 * Handles edits to the city search field. The query state updates at once, and a fuzzy search runs
 * in the given scope to refresh the city list.
 */
package app.npd.widget

import androidx.compose.runtime.MutableState
import com.belbemex.bank.npd.cities.api.ContractorCity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.npd.FuzzyIndex

internal class CitySearchQueryChanged(
    private val scope: CoroutineScope,
    private val index: FuzzyIndex<ContractorCity>,
    private val citiesState: MutableState<List<ContractorCity>>,
    private val queryState: MutableState<String>
) {
    fun onQueryChanged(query: String) {
        // Stores the query before searching so the field shows the typed text at once. Results
        // replace the city list only when the launched search returns.
        queryState.value = query
        // The search is launched in the caller's scope, so it stops when that scope is cancelled.
        scope.launch {
            val cities = index.search(query)
            citiesState.value = cities
        }
    }
}
