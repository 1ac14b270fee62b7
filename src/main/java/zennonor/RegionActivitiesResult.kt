/*
 * Pairs one chosen contractor region with the list of activities chosen for it.
 */
package zennonor

import com.belbemex.bank.npd.activities.api.ContractorActivity
import com.belbemex.bank.npd.regions.api.ContractorRegion

data class RegionActivitiesResult(
    val region: ContractorRegion,
    val activities: List<ContractorActivity>
)
