/*
 * Backs the phone login step. It records that the agreement was accepted, and it requests an OTP
 * for the entered phone, emitting Completed or the auth error on state.
 */
package registration

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.session.SessionInteractor
import com.belbemex.bank.npd.auth.api.AuthError
import arrow.core.Either
import either.exhaustive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import npd.offer.PublicOfferGateway
import storage.AppPreferences

class LoginPhoneViewModel(
    private val sessionInteractor: SessionInteractor,
    private val commonPreferences: AppPreferences,
    private val publicOfferGateway: PublicOfferGateway,
) : ViewModel() {

    /**
     * Has no replay, so an emission made while nothing collects is lost.
     */
    val state = MutableSharedFlow<LoginPhoneState>()

    fun onAgreementAccepted() {
        commonPreferences.setFirstLaunchCompleted()
    }

    fun onPhoneEntered(phone: String) {
        viewModelScope.launch {
            // Removes formatting but keeps '+', so "+7 916 123-45-67" becomes "+79161234567".
            val normalizedPhone = phone.filter { it.isDigit() || it == '+' }
            when (val result = sessionInteractor.sendOtpToPhone(normalizedPhone)) {
                is Either.Right -> state.emit(LoginPhoneState.Completed)
                is Either.Left -> state.emit(LoginPhoneState.RequestOtpError(result.value))
            }.exhaustive
        }
    }
}
