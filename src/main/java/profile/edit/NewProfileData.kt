/*
 * Edited profile values taken from the form into the save call; region and activities are
 * nullable.
 */
package profile.edit

import com.belbemex.bank.npd.activities.api.ContractorActivity
import com.belbemex.bank.npd.regions.api.ContractorRegion

data class NewProfileData(
    val fullName: String,
    val inn: String,
    val region: ContractorRegion?,
    val activities: List<ContractorActivity>?
)
