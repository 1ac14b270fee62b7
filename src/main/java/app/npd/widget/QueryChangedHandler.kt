/*
 * Reacts to a new search query by writing the text into queryState at once. It then launches a
 * coroutine that runs a fuzzy search over activity groups. Each hit is paired with its activity
 * list from the full groups list, and the result is passed to setActivityGroups on the shared
 * state, in the order the search returned.
 */
package app.npd.widget

import androidx.compose.runtime.MutableState

import com.belbemex.bank.npd.activities.api.ContractorActivity
import com.belbemex.bank.npd.activities.api.ContractorActivityGroup

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import app.npd.FuzzyIndex

class QueryChangedHandler(
    private val queryState: MutableState<String>,
    private val scope: CoroutineScope,
    private val index: FuzzyIndex<ContractorActivityGroup>,
    private val groups: List<Pair<ContractorActivityGroup, List<ContractorActivity>>>,
    private val state: MutableState<List<Pair<ContractorActivityGroup, List<ContractorActivity>>>>,
) : (String) -> Unit {

    fun onQueryChanged(query: String) {
        queryState.value = query
        scope.launch {
            val groupsFromSearch = index.search(query)
            val searchedGroups = groupsFromSearch
                .map { groupEntry ->
                    val match = groups.firstOrNull { it.first == groupEntry }!!
                    groupEntry to match.second
                }
            state.setActivityGroups(searchedGroups)
        }
    }

    override fun invoke(query: String) = onQueryChanged(query)
}
