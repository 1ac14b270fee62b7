/*
 * Turns each LoginState event into UI effects: it clears the shared loading flag, then either
 * stores the prefilled login, shows a mapped error message, or navigates to OTP verification.
 */
package npd.registration.password

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import app.npd.MessagePresenter
import com.belbemex.bank.npd.core.network.ErrorMessageMapper
import registration.navigation.VerifyOtpRoute
import kotlinx.coroutines.flow.FlowCollector

class LoginFlowCollector(
    private val messagePresenter: MessagePresenter,
    private val navController: NavController,
    private val isLoading: MutableState<Boolean>,
    private val login: MutableState<String?>,
) : FlowCollector<LoginState> {
    override suspend fun emit(value: LoginState) {
        // Reset first for every event, so the button spinner stops whatever the outcome.
        isLoading.value = false
        if (value is LoginState.Initial) {
            login.value = value.login
        } else if (value is LoginState.Error) {
            messagePresenter.showErrorMessage(ErrorMessageMapper.mapAuthError(value.error))
        } else if (value is LoginState.Success) {
            navController.navigate(VerifyOtpRoute.createRoute(true))
        }
    }
}
