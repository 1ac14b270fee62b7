/*
 * Turns each feedback send result into a response for the user. It shows a message through the
 * presenter and reports the state on the shared submit handle. On success it also leaves the
 * screen.
 */
package profile.feedback

import androidx.navigation.NavController
import app.npd.MessagePresenter
import com.belbemex.bank.npd.core.network.ErrorMessageMapper
import state.StateConsumer
import kotlinx.coroutines.flow.FlowCollector

internal class FeedbackEventCollector(
    private val messagePresenter: MessagePresenter,
    private val submitHandle: StateConsumer<String, Unit, Unit>,
    private val navController: NavController
) : FlowCollector<FeedbackEvent> {
    override suspend fun emit(event: FeedbackEvent) {
        when (event) {
            is FeedbackEvent.Sent -> {
                messagePresenter.showInfo("Благодарим вас за обратную связь!")
                submitHandle.onSuccess(Unit)
                navController.popBackStack()
            }
            is FeedbackEvent.SendError -> {
                // On failure the screen stays open, so the user can edit the text and send again.
                messagePresenter.showErrorMessage(ErrorMessageMapper.mapDefaultError(event.error))
                submitHandle.onError(Unit)
            }
        }
    }
}
