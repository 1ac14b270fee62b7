/*
 * Finds the pair in groups whose group id equals that of the selected pair, or null if none
 * matches, and passes it to setSelectedActivityGroup on the state.
 */
package app.npd.widget

import androidx.compose.runtime.MutableState

import com.belbemex.bank.npd.activities.api.ContractorActivity
import com.belbemex.bank.npd.activities.api.ContractorActivityGroup

class SelectGroupAction(
    private val groups: List<Pair<ContractorActivityGroup, List<ContractorActivity>>>,
    private val selected: Pair<ContractorActivityGroup, List<ContractorActivity>>,
    private val state: MutableState<Pair<ContractorActivityGroup, List<ContractorActivity>>?>,
) : () -> Unit {

    fun selectGroup() {
        // Matching by id means the pair taken from groups is used, not selected itself.
        val group = groups.firstOrNull { it.first.id == selected.first.id }
        state.setSelectedActivityGroup(group)
    }

    override fun invoke() = selectGroup()
}
