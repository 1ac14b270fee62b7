/*
 * Adapts the editor's arguments to the passport form and builds the credentials it saves. The
 * region, activities and country states are passed through unchanged, so picks made in the form
 * reach the caller. moneyboxCredentials joins series and number with a space and trims the result,
 * so ("", "123456") gives "123456". Both date strings must be non-null and parse as ISO dates, or
 * the matching !! throws. Arguments are evaluated in the order written, so a null birthDate throws
 * before dateOfIssue is even read.
 */
package profile.edit

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.moneybox.ContractorDataState
import app.npd.widget.PinnableMultiBottomSheetState
import app.util.parseIsoDate
import com.belbemex.bank.npd.activities.api.ContractorActivity
import com.belbemex.bank.npd.profile.api.PassportCountry
import com.belbemex.bank.npd.regions.api.ContractorRegion
import com.belbemex.bank.npd.registration.moneybox.MoneyboxCredentials
import kotlinx.coroutines.CoroutineScope
import moneybox.MoneyboxFormState
import state.StateConsumer

/**
 * The passport form in the order and with the types EditProfileContent passes them. Name, INN and
 * the save-progress flag come as plain values: the form only reads them (both fields are
 * disabled), so each is held in a state of its own that follows the caller's value.
 */
@Composable
internal fun ProfileEditPassportContent(
    fullName: String,
    inn: String,
    initialFullName: String,
    initialInn: String,
    initialRegion: ContractorRegion?,
    initialActivities: List<ContractorActivity>,
    selectedRegion: MutableState<ContractorRegion?>,
    selectedActivities: MutableState<List<ContractorActivity>>,
    passportCountry: MutableState<PassportCountry>,
    isSaving: Boolean,
    scope: CoroutineScope,
    sheetState: PinnableMultiBottomSheetState,
    contractorData: ContractorDataState.ContractorDataPresent,
    formState: MoneyboxFormState,
    onSave: StateConsumer<ProfileDataBundle, Unit, Unit>,
    onBackClick: () -> Unit,
) {
    // Each remember is keyed on its value, so a new fullName, inn or isSaving from the caller
    // yields a fresh state holding it. Any write the form makes to such a state lasts only until
    // that value changes.
    ProfileEditPassportContent(
        onBackClick = onBackClick,
        fullName = remember(fullName) { mutableStateOf(fullName) },
        formState = formState,
        inn = remember(inn) { mutableStateOf(inn) },
        initialFullName = initialFullName,
        initialInn = initialInn,
        initialRegion = initialRegion,
        initialActivities = initialActivities,
        contractorData = contractorData,
        scope = scope,
        sheetState = sheetState,
        passportCountry = passportCountry,
        selectedRegion = selectedRegion,
        selectedActivities = selectedActivities,
        isSaving = remember(isSaving) { mutableStateOf(isSaving) },
        onSave = onSave,
    )
}

/**
 * The passport part of the passport form's save bundle. The form hands over its ISO dates and the
 * id split into series and number; the view model splits the id again by country. Both dates must
 * be set, as in SaveProfileAction.
 */
internal fun moneyboxCredentials(
    birthDate: String?,
    birthPlace: String,
    address: String,
    passportSeries: String,
    passportNumber: String,
    dateOfIssue: String?,
    passportCountry: PassportCountry,
) = MoneyboxCredentials(
    id = "$passportSeries $passportNumber".trim(),
    birthplace = birthPlace,
    birthdate = birthDate!!.parseIsoDate()!!,
    passportAddress = address,
    passportDate = dateOfIssue!!.parseIsoDate()!!,
    passportCountry = passportCountry,
)
