/*
 * Turns each EventDetailsEvent into screen state: a success stores the event as
 * AsyncResult.Success, while an error shows a mapped message through the presenter and then sets
 * AsyncResult.Error.
 */
package details

import androidx.compose.runtime.MutableState
import app.npd.MessagePresenter
import app.npd.AsyncResult
import com.belbemex.bank.npd.core.network.ErrorMessageMapper
import kotlinx.coroutines.flow.FlowCollector

internal class EventStateCollector(
    private val messagePresenter: MessagePresenter,
    private val screenState: MutableState<AsyncResult>
) : FlowCollector<EventDetailsEvent> {

    override suspend fun emit(value: EventDetailsEvent) {
        when (value) {
            is EventDetailsEvent.Success -> {
                screenState.value = AsyncResult.Success(value.event)
            }
            is EventDetailsEvent.Error -> {
                // The message is shown before the state changes, once for each error event
                // received.
                messagePresenter.showErrorMessage(ErrorMessageMapper.mapEventError(value.error))
                screenState.value = AsyncResult.Error
            }
        }
    }
}
