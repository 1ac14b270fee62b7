/*
 * Bundles into one data class, with generated equality and copy, the loaded profile, the selected
 * cities, cities paired with their regions, activities paired with their groups, and the moneybox
 * contractor state.
 */
package profile.edit

import com.belbemex.bank.npd.activities.api.ContractorActivity
import com.belbemex.bank.npd.activities.api.ContractorActivityGroup
import com.belbemex.bank.npd.cities.api.ContractorCity
import com.belbemex.bank.npd.profile.api.ProfileResponse
import com.belbemex.bank.npd.regions.api.ContractorRegion
import app.moneybox.ContractorDataState

data class EditProfileData(
    val profile: ProfileResponse,
    val selectedCities: List<ContractorCity>,
    val cities: List<Pair<ContractorRegion, List<ContractorCity>>>,
    val activities: List<Pair<ContractorActivityGroup, List<ContractorActivity>>>,
    val moneyboxData: ContractorDataState
)
