/*
 * Loads a user's profile and tax-payer account status in two independent coroutines and publishes
 * the results through flows for the screen. The profile path fetches the profile and its problem
 * list together, then combines them so the first failure becomes an Error state and success
 * becomes a Loaded state. The tax path drops failures, so taxStatus stays at its prior value.
 * Logout ends the session, then signals through logoutEvents.
 */
package profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import arrow.core.continuations.either
import com.belbemex.bank.npd.common.utls.asyncAndWait
import com.belbemex.bank.npd.profile.ProfileData
import com.belbemex.bank.npd.profile.ProfileTaxStatus
import com.belbemex.bank.npd.profile.UserStatus
import com.belbemex.bank.npd.profile.api.ProfileError
import com.belbemex.bank.npd.profile.api.UserFullName
import app.npd.resolveUserStatusFromActions
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import money.format.formatRubles
import app.auth.session.SessionInteractor

class ProfileViewModel(
    private val profileRepository: ProfileRepository,
    private val sessionInteractor: SessionInteractor,
) : ViewModel() {

    /**
     * With replay = 1, a collector that subscribes after loadData has emitted still receives the
     * latest load state.
     */
    val uiEvents = MutableSharedFlow<ProfileLoadState>(replay = 1)
    val taxStatus = MutableStateFlow<ProfileTaxStatus?>(null)

    /**
     * With no replay or buffer, an event emitted while nobody collects is dropped.
     */
    val logoutEvents = MutableSharedFlow<Boolean>()

    fun loadData() {
        viewModelScope.launch {
            // Profile and its problems are requested concurrently
            val responses = asyncAndWait(
                { profileRepository.fetchProfile() },
                { profileRepository.fetchProblemsForActions() },
            )
            // bind stops at the first Left: a failed profile fetch yields its error even when the
            // problems fetch succeeded.
            val mapped = either<ProfileError, ProfileLoadState.Loaded> {
                val profileResponse = responses.first.bind()
                val problemsResponse = responses.second.bind()
                // Missing name parts are replaced by fixed placeholder strings.
                val fullName = UserFullName(
                    firstName = profileResponse.firstName ?: "Имя",
                    lastName = profileResponse.lastName ?: "Фамилия",
                    patronymic = profileResponse.patronymic ?: "Отчество"
                )
                val status = resolveUserStatusFromActions(problemsResponse)
                // canConnectMoneybox is true only when the resolved status is Healthy.
                val profileData = ProfileData(
                    userFullName = fullName,
                    userStatus = status,
                    inn = profileResponse.inn,
                    hasMoneybox = profileResponse.moneyboxEnabled,
                    canConnectMoneybox = status == UserStatus.Healthy,
                )
                ProfileLoadState.Loaded(profileData)
            }
            when (mapped) {
                is Either.Left -> uiEvents.emit(ProfileLoadState.Error(mapped.value))
                is Either.Right -> uiEvents.emit(mapped.value)
            }
        }
        viewModelScope.launch {
            // On failure nothing is emitted, so taxStatus keeps its previous value, null before
            // any success.
            val status = when (val result = profileRepository.fetchTaxPayerAccountStatus()) {
                is Either.Left -> return@launch
                is Either.Right -> result.value
            }
            taxStatus.emit(
                ProfileTaxStatus(
                    amountOfDebt = formatRubles(status.amountOfDebt),
                    amountOfUnpaid = formatRubles(status.amountOfUnpaid),
                    amountOfBonus = if (status.amountOfBonus > 0.0) {
                        formatRubles(status.amountOfBonus)
                    } else {
                        null
                    },
                ),
            )
        }
    }

    fun logout() {
        viewModelScope.launch {
            sessionInteractor.logout()
            // Emitted only after logout returns; if logout throws, no event is sent.
            logoutEvents.emit(true)
        }
    }
}
