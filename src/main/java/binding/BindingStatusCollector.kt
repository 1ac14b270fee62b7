/*
 * Turns each NpdStatusResult into UI effects by reporting the outcome to a StateConsumer and then
 * either navigating or showing a message. Success moves on to the binding route, while NotFound
 * and Error both report failure to the consumer and differ only in the message shown.
 */
package binding

import app.npd.MessagePresenter
import com.belbemex.bank.npd.core.network.ErrorMessageMapper
import state.StateConsumer
import kotlinx.coroutines.flow.FlowCollector
import androidx.navigation.NavController
import registration.navigation.PhoneRoute
import registration.navigation.RegBindingRoute

class BindingStatusCollector(
        private val stateConsumer: StateConsumer<Boolean, Unit, Unit>,
        private val navController: NavController,
        private val messagePresenter: MessagePresenter
): FlowCollector<NpdStatusResult> {
    override suspend fun emit(status: NpdStatusResult) {
        when (status) {
            is NpdStatusResult.Success -> {
                stateConsumer.onSuccess(Unit)
                navController.navigate(RegBindingRoute.route) {
                    // Without inclusive, popUpTo keeps the phone route and drops the entries above
                    // it, so back from the binding screen returns to the phone screen.
                    popUpTo(PhoneRoute.route)
                }
            }
            is NpdStatusResult.NotFound -> {
                stateConsumer.onError(Unit)
                messagePresenter.showError(
                        "Ваш ИНН пока не появился в списке самозанятых. " +
                                "Проверьте, пожалуйста, ваш статус в приложении «Мой Налог».")
            }
            is NpdStatusResult.Error -> {
                stateConsumer.onError(Unit)
                messagePresenter.showErrorMessage(ErrorMessageMapper.mapRegistrationError(status.error))
            }
        }
    }
}
