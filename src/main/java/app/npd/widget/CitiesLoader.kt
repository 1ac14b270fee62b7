/*
 * Runs one fuzzy city search for a fixed query and publishes the result into the Compose state
 * that the city list reads.
 */
package app.npd.widget

import androidx.compose.runtime.MutableState
import com.belbemex.bank.npd.cities.api.ContractorCity
import app.npd.FuzzyIndex

internal class CitiesLoader(
    private val index: FuzzyIndex<ContractorCity>,
    private val query: String,
    private val citiesState: MutableState<List<ContractorCity>>
) {
    /**
     * Suspends until the search finishes, then replaces the whole city list with its results.
     */
    suspend fun loadCities() {
        // An empty result empties the list. The caller's coroutine decides where the search runs.
        val cities = index.search(query)
        citiesState.value = cities
    }
}
