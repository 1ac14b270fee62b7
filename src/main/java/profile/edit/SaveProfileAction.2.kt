package profile.edit

import androidx.compose.runtime.MutableState
import com.belbemex.bank.npd.activities.api.ContractorActivity
import com.belbemex.bank.npd.profile.api.PassportCountry
import com.belbemex.bank.npd.regions.api.ContractorRegion
import com.belbemex.bank.npd.registration.moneybox.MoneyboxCredentials
import state.StateConsumer
import moneybox.MoneyboxFormState

/**
 * Builds the profile and moneybox data from the current form values and passes both to
 * stateConsumer in one bundle.
 */
internal class SaveProfileAction(
    private val stateConsumer: StateConsumer<ProfileDataBundle, Unit, Unit>,
    private val formState: MoneyboxFormState,
    private val organizationState: MutableState<String>,
    private val passportNumberState: MutableState<String>,
    private val regionState: MutableState<ContractorRegion?>,
    private val activitiesState: MutableState<List<ContractorActivity>>,
    private val countryState: MutableState<PassportCountry?>
) : () -> Unit {
    override fun invoke() = submitProfile()

    private fun submitProfile() {
        val newProfileData = NewProfileData(
            name = getOrganizationName(organizationState),
            inn = getPassportNumber(passportNumberState),
            region = getRegion(regionState),
            activities = getSelectedActivities(activitiesState).ifEmpty { null }
        )

        // passportDate and birthdate must be set before this runs. If either is null, the !!
        // throws and stateConsumer gets nothing.
        val moneyboxCredentials = MoneyboxCredentials(
            passportId = formState.passportId,
            passportCountry = getPassportCountry(countryState),
            passportDate = formState.passportDate!!,
            passportAddress = formState.passportAddress,
            birthplace = formState.birthplace,
            birthdate = formState.birthdate!!
        )

        stateConsumer.accept(
            ProfileDataBundle(
                profile = newProfileData,
                moneybox = moneyboxCredentials
            )
        )
    }
}
