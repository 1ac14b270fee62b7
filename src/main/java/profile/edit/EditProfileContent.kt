/*
 * Shows the profile edit screen in one of two forms, picked by whether passport data is present
 * and the moneybox feature is on. Both forms copy the profile's name, INN, region and activities
 * into remembered Compose state, keep an isSaving flag driven by the save consumer's callbacks,
 * and host bottom sheets for picking activities and region inside a
 * PinnableMultiBottomSheetLayout. The passport form also builds a credentials state from the
 * passport data and adds a third sheet for the passport country. The sheets and the main form
 * share one sheet state and one coroutine scope.
 */
package profile.edit

import app.moneybox.ContractorDataState
import app.npd.formatPassportNumber
import app.npd.widget.PinnableMultiBottomSheetLayout
import app.npd.widget.rememberPinnableMultiBottomSheetState
import state.StateConsumer
import app.util.parseIsoDate
import com.belbemex.bank.npd.activities.api.ContractorActivity
import com.belbemex.bank.npd.activities.api.ContractorActivityGroup
import com.belbemex.bank.npd.cities.api.ContractorCity
import com.belbemex.bank.npd.profile.api.ProfileResponse
import com.belbemex.bank.npd.regions.api.ContractorRegion
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import kotlinx.coroutines.launch
import moneybox.rememberMoneyboxCredentialsState

@Composable
fun EditProfileContent(
    profile: ProfileResponse,
    selectedCities: List<ContractorCity>,
    passportData: ContractorDataState,
    onSaveButtonHandle: StateConsumer<ProfileDataBundle, Unit, Unit>,
    cities: List<Pair<ContractorRegion, List<ContractorCity>>>,
    activityList: List<Pair<ContractorActivityGroup, List<ContractorActivity>>>,
    onBackButtonClicked: () -> Unit
) {
    // Both conditions must hold for the passport form; present data with moneyboxEnabled false
    // still falls through to the form without passport data. The type check also smart-casts
    // passportData, so it can be passed as ContractorDataPresent below.
    if (
        passportData is ContractorDataState.ContractorDataPresent &&
        profile.moneyboxEnabled
    ) {
        EditProfileContentWithPassportDataContent(
            profile = profile,
            selectedCities = selectedCities,
            onBackButtonClicked = onBackButtonClicked,
            onSaveButtonHandle = onSaveButtonHandle,
            cities = cities,
            activityList = activityList,
            passportData = passportData
        )
    } else {
        EditProfileContentNoPassportData(
            profile = profile,
            selectedCities = selectedCities,
            onBackButtonClicked = onBackButtonClicked,
            onSaveButtonHandle = onSaveButtonHandle,
            cities = cities,
            activityList = activityList
        )
    }
}

@Composable
private fun EditProfileContentNoPassportData(
    profile: ProfileResponse,
    selectedCities: List<ContractorCity>,
    onSaveButtonHandle: StateConsumer<ProfileDataBundle, Unit, Unit>,
    cities: List<Pair<ContractorRegion, List<ContractorCity>>>,
    activityList: List<Pair<ContractorActivityGroup, List<ContractorActivity>>>,
    onBackButtonClicked: () -> Unit
) {
    // The MutableState object itself goes to the form, so the form reads the flag the callbacks
    // below write.
    val isSaving = remember { mutableStateOf(false) }

    // The flag is raised while the save request runs and cleared when it completes
    LaunchedEffect(profile) {
        // Keyed on profile, so a new profile object runs this block again and hands the consumer
        // these lambdas once more.
        onSaveButtonHandle.onSuccess { isSaving.value = false }
        onSaveButtonHandle.onError { isSaving.value = false }
        onSaveButtonHandle.onLoading { isSaving.value = true }
    }

    // The three parts are joined with single spaces, e.g. "A", "B" and "C" give "A B C". It is
    // recomputed on every recomposition, while the remembered fullName keeps its first value.
    val initialFullName = "${profile.lastName} ${profile.firstName} ${profile.patronymic}"
    val initialInn = profile.inn
    val initialRegion = profile.region
    val initialActivities = profile.activities

    // remember has no key, so a later profile change does not reset what the user typed; the
    // initial values are still passed on, which lets the form compare against them.
    val fullName = remember {
        mutableStateOf(initialFullName)
    }
    val inn = remember {
        mutableStateOf(initialInn)
    }

    val selectedRegion = remember { mutableStateOf(initialRegion) }
    val selectedActivities = remember { mutableStateOf(initialActivities) }

    val sheetState = rememberPinnableMultiBottomSheetState()
    val coroutineScope = rememberCoroutineScope()

    // Each sheet has its own slot: the main form by default, region on the second page (page 1),
    // and activities on the first (page 0).
    PinnableMultiBottomSheetLayout(sheetState = sheetState) {

        setFirstPageContent {
            // The selection is applied at once, without waiting for the sheet to close.
            ActivitiesSheetContent(activityList, sheetState, selectedActivities, coroutineScope)(this)
        }

        setSecondPageContent {
            RegionSheetContent(cities, selectedCities, sheetState, coroutineScope, selectedRegion)(this)
        }

        setDefaultContent {
            EditProfileNoPassportContent(
                onBack = onBackButtonClicked,
                name = fullName,
                inn = inn,
                initialName = initialFullName,
                initialInn = initialInn,
                initialRegion = initialRegion,
                initialActivities = initialActivities,
                scope = coroutineScope,
                bottomSheetState = sheetState,
                regionState = selectedRegion,
                activitiesState = selectedActivities,
                isSaving = isSaving,
                stateConsumer = onSaveButtonHandle
            ).Content()
        }
    }
}

@Composable
private fun EditProfileContentWithPassportDataContent(
    profile: ProfileResponse,
    selectedCities: List<ContractorCity>,
    passportData: ContractorDataState.ContractorDataPresent,
    onSaveButtonHandle: StateConsumer<ProfileDataBundle, Unit, Unit>,
    cities: List<Pair<ContractorRegion, List<ContractorCity>>>,
    activityList: List<Pair<ContractorActivityGroup, List<ContractorActivity>>>,
    onBackButtonClicked: () -> Unit
) {
    // A delegated var, so the reads below pass the plain Boolean rather than the state holder.
    var isSaving by remember { mutableStateOf(false) }

    // The flag is raised while the save request runs and cleared when it completes
    LaunchedEffect(profile) {
        onSaveButtonHandle.onSuccess { isSaving = false }
        onSaveButtonHandle.onError { isSaving = false }
        onSaveButtonHandle.onLoading { isSaving = true }
    }

    val initialFullName = "${profile.lastName} ${profile.firstName} ${profile.patronymic}"
    val initialInn = profile.inn
    val initialRegion = profile.region
    val initialActivities = profile.activities

    // fullName and inn are delegated too, so the form below receives their current String values,
    // not MutableState objects.
    var fullName by remember {
        mutableStateOf(initialFullName)
    }
    var inn by remember {
        mutableStateOf(initialInn)
    }
    val selectedRegion = remember { mutableStateOf(initialRegion) }
    val selectedActivities = remember { mutableStateOf(initialActivities) }

    val sheetState = rememberPinnableMultiBottomSheetState()
    val coroutineScope = rememberCoroutineScope()

    // The birth and issue dates are read with parseIsoDate before they reach the credentials
    // state.
    val birthDate = passportData.birthDate.parseIsoDate()
    val birthPlace = passportData.birthPlace
    val address = passportData.registrationAddress

    // Series and number are joined into one value and formatted for the passport country.
    val passportNumberWithFormat = formatPassportNumber(
        passportData.passportSeries + passportData.passportNumber,
        passportData.passportCountry
    )
    val issueAt = passportData.passportIssueAt.parseIsoDate()

    // One credentials holder is shared by the country sheet and the main form, so both see the
    // same passport fields.
    val credentialsState = rememberMoneyboxCredentialsState(
        passportNumberWithFormat,
        birthDate,
        birthPlace,
        issueAt,
        address
    )

    // Seeded once from the passport data; since remember has no key, later passportData changes do
    // not replace the chosen country.
    val passportCountry = remember { mutableStateOf(passportData.passportCountry) }

    PinnableMultiBottomSheetLayout(sheetState = sheetState) {

        // Here activities are on the second page and region is on the first, the reverse of the
        // form without passport data.
        setSecondPageContent {
            ActivitiesSheetContent(activityList, sheetState, selectedActivities, coroutineScope)(this)
        }

        setFirstPageContent {
            RegionSheetContent(cities, selectedCities, sheetState, coroutineScope, selectedRegion)(this)
        }
        // The third page is used only in this variant, to choose the passport country.
        setThirdPageContent {
            CountrySheetContent(
                coroutineScope,
                passportCountry,
                credentialsState,
                sheetState
            )(this)
        }
        setDefaultContent {
            // Arguments are positional, so their order must match the parameter order of
            // ProfileEditPassportContent.
            ProfileEditPassportContent(
                fullName,
                inn,
                initialFullName,
                initialInn,
                initialRegion,
                initialActivities,
                selectedRegion,
                selectedActivities,
                passportCountry,
                isSaving,
                coroutineScope,
                sheetState,
                passportData,
                credentialsState,
                onSaveButtonHandle,
                onBackButtonClicked
            )
        }
    }
}
