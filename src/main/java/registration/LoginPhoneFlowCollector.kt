/*
 * Turns each LoginPhoneState from the view model's flow into UI effects: on an OTP request error
 * it shows the mapped auth error message and reports failure to the consumer, and on completion it
 * reports success and opens OTP verification.
 */
package registration

import androidx.navigation.NavController
import com.belbemex.bank.npd.core.network.ErrorMessageMapper
import state.StateConsumer
import kotlinx.coroutines.flow.FlowCollector
import app.npd.MessagePresenter
import registration.navigation.VerifyOtpRoute

internal class LoginPhoneFlowCollector(
    private val messagePresenter: MessagePresenter,
    private val stateConsumer: StateConsumer<String, Unit, Unit>,
    private val navController: NavController,
) : FlowCollector<LoginPhoneState> {

    override suspend fun emit(value: LoginPhoneState) {
        when (value) {
            is LoginPhoneState.RequestOtpError -> {
                messagePresenter.showErrorMessage(
                    ErrorMessageMapper.mapAuthError(value.error)
                )
                stateConsumer.onError(Unit)
            }
            is LoginPhoneState.Completed -> {
                // Success is reported before navigating, so the content's handler clears the
                // button's loading flag.
                stateConsumer.onSuccess(Unit)
                navController.navigate(VerifyOtpRoute.createRoute(false))
            }
        }
    }

}
