package npd.registration.password

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.session.SessionInteractor
import arrow.core.Either
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class LoginPasswordViewModel(private val sessionInteractor: SessionInteractor) : ViewModel() {

    /**
     * replay = 1 hands the latest state to a collector that subscribes after it was emitted.
     */
    val events: MutableSharedFlow<LoginState> = MutableSharedFlow(
        replay = 1
    )

    fun onInitialLoad() {
        // A Success or Error replayed from before the screen left would act again on its return.
        events.resetReplayCache()
        viewModelScope.launch {
            // The hint is read before logout, so it reflects the session as it was before logging
            // out. Swapping these two calls would read it afterwards.
            val hint = sessionInteractor.getLoginHint()
            sessionInteractor.logout()
            events.emit(LoginState.Initial(hint))
        }
    }

    fun onLogin(
        login: String,
        password: String
    ) {
        viewModelScope.launch {
            val authorization = sessionInteractor.authorizeByLoginPassword(login, password)

            // An OTP is requested only after the password step succeeds. A Left from either step
            // emits Error with that error, and Success needs both to be Right.
            when (authorization) {
                is Either.Right -> {
                    val otpRequest = sessionInteractor.requestOtp()
                    when (otpRequest) {
                        is Either.Right -> {
                            events.emit(LoginState.Success)
                        }
                        is Either.Left -> {
                            val error = otpRequest.value
                            events.emit(LoginState.Error(error))
                        }
                    }
                }
                is Either.Left -> {
                    val error = authorization.value
                    events.emit(LoginState.Error(error))
                }
            }
        }
    }
}
