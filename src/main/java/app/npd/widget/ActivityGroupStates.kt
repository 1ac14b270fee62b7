package app.npd.widget

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.MutableState
import com.belbemex.bank.npd.activities.api.ContractorActivity
import com.belbemex.bank.npd.activities.api.ContractorActivityGroup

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

/** Where the sheet rests now. */
@OptIn(ExperimentalMaterialApi::class)
val PinnableBottomSheetState.sheetValue: SheetValue
    get() = currentValue
