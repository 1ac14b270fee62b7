/*
 * Gives named setters for two Compose states of the activity screen: the selected group and the
 * list of groups. Each setter replaces the whole value.
 */
package app.npd.widget

import androidx.compose.runtime.MutableState
import com.belbemex.bank.npd.activities.api.ContractorActivity
import com.belbemex.bank.npd.activities.api.ContractorActivityGroup

/**
 * Passing null clears the selection, and the screen then shows the group list.
 */
fun MutableState<Pair<ContractorActivityGroup, List<ContractorActivity>>?>.setSelectedActivityGroup(
    group: Pair<ContractorActivityGroup, List<ContractorActivity>>?,
) {
    value = group
}

fun MutableState<List<Pair<ContractorActivityGroup, List<ContractorActivity>>>>.setActivityGroups(
    groups: List<Pair<ContractorActivityGroup, List<ContractorActivity>>>,
) {
    value = groups
}
