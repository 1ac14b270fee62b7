package profile.edit

import androidx.compose.runtime.MutableState
import com.belbemex.bank.npd.activities.api.ContractorActivity
import com.belbemex.bank.npd.profile.api.PassportCountry
import com.belbemex.bank.npd.regions.api.ContractorRegion
import com.belbemex.bank.npd.registration.moneybox.MoneyboxCredentials
import kotlin.jvm.internal.Lambda
import moneybox.MoneyboxFormState
import state.StateConsumer

/**
 * Builds the profile data, and with a passport form also the moneybox data, from the current form
 * values and passes them to the consumer in one bundle.
 */
internal class SaveProfileAction(
    private val consumer: StateConsumer<ProfileDataBundle, Unit, Unit>,
    private val name: MutableState<String>,
    private val inn: MutableState<String>,
    private val region: MutableState<ContractorRegion?>,
    private val activities: MutableState<List<ContractorActivity>>,
    private val formState: MoneyboxFormState? = null,
    private val countryState: MutableState<PassportCountry?>? = null
) : Lambda<Unit>(0), () -> Unit {

    /**
     * Name, inn and region are sent as they are, nulls included, without any checks here.
     */
    override fun invoke() {
        if (formState != null && countryState != null) return submitProfile(formState, countryState)
        // An empty activity list is passed on as null
        val newProfileData = NewProfileData(
            name.value,
            inn.value,
            region.value,
            activities.value.ifEmpty { null }
        )

        // This action always leaves the second bundle field null.
        consumer.emit(ProfileDataBundle(newProfileData, null))
    }

    private fun submitProfile(formState: MoneyboxFormState, countryState: MutableState<PassportCountry?>) {
        val newProfileData = NewProfileData(
            fullName = name.value,
            inn = inn.value,
            region = region.value,
            activities = activities.value.ifEmpty { null }
        )

        // passportDate and birthdate must be set before this runs. If either is null, the !!
        // throws and the consumer gets nothing.
        val moneyboxCredentials = MoneyboxCredentials(
            id = formState.passportId,
            passportCountry = countryState.value!!,
            passportDate = formState.passportDate!!,
            passportAddress = formState.passportAddress,
            birthplace = formState.birthplace,
            birthdate = formState.birthdate!!
        )

        consumer.emit(
            ProfileDataBundle(
                newProfileData = newProfileData,
                newPassportData = moneyboxCredentials
            )
        )
    }
}
