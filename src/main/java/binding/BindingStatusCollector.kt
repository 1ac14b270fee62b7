package binding

import app.npd.MessagePresenter
import com.belbemex.bank.npd.core.network.ErrorMessageMapper
import state.StateConsumer
import kotlinx.coroutines.flow.FlowCollector
import q3.m_2
import registration.navigation.PhoneRoute
import registration.navigation.RegBindingRoute

/**
 * Maps each NpdStatusResult to a stateConsumer outcome and, on failure, a message for the user.
 */
class BindingStatusCollector(
        private val stateConsumer: StateConsumer<Boolean, Unit, Unit>,
        private val navController: m_2,
        private val loadingInfoHandler: MessagePresenter
): FlowCollector<NpdStatusResult> {
    override suspend fun emit(status: NpdStatusResult) {
        when (status) {
            is NpdStatusResult.Success -> {
                // stateConsumer learns of success before the route call below.
                stateConsumer.onSuccess(Unit)
                navController.Q(RegBindingRoute.route) {
                    popUpTo(PhoneRoute.route)
                }
            }
            is NpdStatusResult.NotFound -> {
                stateConsumer.onError(Unit)
                // NotFound carries no error to map, so a fixed message is shown instead.
                loadingInfoHandler.showError(
                        "Ваш ИНН пока не появился в списке самозанятых. " +
                                "Проверьте, пожалуйста, ваш статус в приложении «Мой Налог».")
            }
            is NpdStatusResult.Error -> {
                stateConsumer.onError(Unit)
                loadingInfoHandler.showErrorMessage(ErrorMessageMapper.instance.errorMessage(status.error))
            }
        }
    }
}
