/*
 * Loads and saves the profile-editing screen's data, reporting every outcome as a ProfileEvent on
 * a shared flow. Loading starts four repository requests concurrently, combines their results into
 * one DataReceived event, and turns a failed result into a ProfileGetError event. Saving first
 * updates passport data when credentials are given and stops if that fails. Only after that does
 * it update region and activities and rewrite the stored filters. Both entry points launch in
 * viewModelScope, so their work is cancelled together with the view model.
 */
package profile.edit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.npd.getPassportPrefix
import app.npd.getPassportSuffix
import app.util.formatIsoDate
import com.belbemex.bank.npd.profile.api.PassportData
import com.belbemex.bank.npd.registration.moneybox.MoneyboxCredentials
import com.belbemex.bank.npd.tasks.filter.FilterRepository
import effect.continuation.Effect
import arrow.core.Either
import either.exhaustive
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import profile.ProfileRepository

class EditProfileViewModel(
    private val profileRepository: ProfileRepository,
    val filterRepository: FilterRepository
) : ViewModel() {

    /**
     * With replay = 1, a collector that subscribes after an emission still receives the latest
     * event, such as loaded data or an error.
     */
    val events = MutableSharedFlow<ProfileEvent>(replay = 1)

    fun onLoadData() {
        viewModelScope.launch {
            val result = Effect.run {
                // The four requests run in parallel in the launch scope
                val profileDeferred = async { profileRepository.fetchProfile() }
                val citiesDeferred = async { filterRepository.getOrLoadCities() }
                val activitiesDeferred = async { filterRepository.getOrLoadActivities() }
                val passportDataDeferred = async { profileRepository.getPassportData() }

                // The results are awaited and bound in a fixed order, but all four requests were
                // already started above.
                val profileData = profileDeferred.await().bind()
                val citiesData = citiesDeferred.await().bind()
                val activitiesData = activitiesDeferred.await().bind()
                val passportData = passportDataDeferred.await().bind()

                // Looks up the cities of the profile's region among the (region, cities) pairs. A
                // region matching no pair, or a null region, yields an empty list.
                val availableCities = if (profileData.region != null) {
                    citiesData.find { it.first == profileData.region }?.second ?: listOf()
                } else {
                    listOf()
                }

                val editProfileData = EditProfileData(
                    profileData,
                    availableCities,
                    citiesData,
                    activitiesData,
                    passportData
                )

                ProfileEvent.DataReceived(editProfileData)
            }

            // Emitting inside Right wraps the Unit result, so both branches share one Either type
            // for the check below.
            val emitted = when (result) {
                is Either.Right -> Either.Right(events.emit(result.value))
                is Either.Left -> result
            }

            when (emitted) {
                is Either.Right -> emitted.value
                is Either.Left -> events.emit(ProfileEvent.ProfileGetError(emitted.value))
            }.exhaustive
        }
    }

    fun onSaveProfile(newProfileData: NewProfileData, credentials: MoneyboxCredentials?) {
        viewModelScope.launch {
            // Stays true when no credentials are given, so the profile update still runs.
            var passportSaved = true
            if (credentials != null) {
                // Passport series and number are both cut from credentials.id by country-dependent
                // helpers, and both dates are reformatted as ISO strings.
                val passportData = PassportData(
                    birthDate = credentials.birthdate.formatIsoDate(),
                    birthPlace = credentials.birthplace,
                    passportCountry = credentials.passportCountry,
                    passportSeries = credentials.id.getPassportPrefix(credentials.passportCountry),
                    passportNumber = credentials.id.getPassportSuffix(credentials.passportCountry),
                    passportIssueAt = credentials.passportDate.formatIsoDate(),
                    registrationAddress = credentials.passportAddress
                )
                val result = profileRepository.updatePassportData(passportData)
                when (result) {
                    is Either.Right -> result.value
                    is Either.Left -> {
                        passportSaved = false
                        events.emit(ProfileEvent.SavePassportError(result.value))
                    }
                }.exhaustive
            }
            // Stops here so the profile is not updated after a SavePassportError has been emitted.
            if (!passportSaved) {
                return@launch
            }

            val region = newProfileData.region
            val activities = newProfileData.activities
            val updateResult = profileRepository.updateContractorProfile(region, activities)
            val saved = when (updateResult) {
                is Either.Right -> {
                    // If the current filters cannot be read, the filters are left unchanged, but
                    // ProfileSaved is still emitted. Cities are emptied, and null activities
                    // become an empty list.
                    filterRepository.getCurrentFilters().getOrNull()?.let {
                        filterRepository.saveFilters(
                            it.copy(
                                activities = activities ?: listOf(),
                                region = region,
                                cities = listOf()
                            )
                        )
                    }
                    Either.Right(events.emit(ProfileEvent.ProfileSaved))
                }
                is Either.Left -> updateResult
            }

            when (saved) {
                is Either.Right -> saved.value
                is Either.Left -> events.emit(ProfileEvent.ProfileGetError(saved.value))
            }.exhaustive
        }
    }
}
