/*
 * Turns entered credentials into a passport-data update for the contractor and reports the outcome
 * as events on a shared flow. onEnterCredentials splits the ID into series and number by country
 * and formats both dates as ISO. It sends the update and, only if that succeeds, reads the
 * passport data back. The first Left ends the chain and is emitted as FormError.Unhandled;
 * otherwise Success is emitted. A collector must be active when the result arrives, or it is lost.
 */
package moneybox

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.moneybox.ProfileApi
import app.npd.getPassportPrefix
import app.npd.getPassportSuffix
import app.util.formatIsoDate
import com.belbemex.bank.npd.profile.api.PassportCountry
import com.belbemex.bank.npd.profile.api.PassportData
import com.belbemex.bank.npd.profile.api.UpdatePassportDataRequest
import com.belbemex.bank.npd.registration.moneybox.MoneyboxCredentials
import arrow.core.Either
import either.discard
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class MoneyboxEnterCredentialsViewModel(
    private val profileApi: ProfileApi
) : ViewModel() {
    /**
     * No replay: a collector that subscribes again (the screen shown once more) gets no earlier
     * result.
     */
    val events: MutableSharedFlow<MoneyboxState> = MutableSharedFlow()

    /**
     * Returns at once, and the work runs in viewModelScope, which is cancelled when the view model
     * is cleared. A second call while one is running starts an independent coroutine, so two
     * results can be emitted.
     */
    fun onEnterCredentials(credentials: MoneyboxCredentials, passportCountry: PassportCountry) {
        viewModelScope.launch {
            // The same ID string is split twice, both times by the country's rules: once for the
            // series here, and once for the number below.
            val passportPrefix = credentials.id.getPassportPrefix(
                passportCountry = passportCountry
            )
            val passportSuffix = credentials.id.getPassportSuffix(
                passportCountry = passportCountry
            )
            val request = UpdatePassportDataRequest(
                passportData = PassportData(
                    birthDate = credentials.birthdate.formatIsoDate(),
                    birthPlace = credentials.birthplace,
                    passportCountry = passportCountry,
                    passportSeries = passportPrefix,
                    passportNumber = passportSuffix,
                    passportIssueAt = credentials.passportDate.formatIsoDate(),
                    registrationAddress = credentials.passportAddress,
                )
            )
            // A Left here is carried forward unchanged, so getPassportData is skipped and this
            // same error reaches the Left branch below.
            val updatePassportDataResponse = profileApi.updateContractorPassportData(request)
            val profileDataResponse =
                if (updatePassportDataResponse is Either.Right) {
                    // Only whether this call returns Right matters; its value is not used.
                    profileApi.getPassportData()
                } else {
                    updatePassportDataResponse
                }
            val successResponse =
                if (profileDataResponse is Either.Right) {
                    // With no buffer, emit suspends until every current subscriber has taken the
                    // state; with no subscriber it returns at once and the state is dropped.
                    events.emit(MoneyboxState.Success)
                    Either.Right(Unit)
                } else {
                    profileDataResponse
                }
            // A failure from either call becomes Unhandled, so this path never emits another
            // FormError subtype.
            val result = when (successResponse) {
                is Either.Right -> successResponse.value
                is Either.Left -> {
                    events.emit(MoneyboxState.FormError.Unhandled(successResponse.value))
                    Unit
                }
            }
            result.discard()
        }
    }
}
