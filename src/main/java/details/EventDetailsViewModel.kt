/*
 * Loads one event through the interactor and publishes the outcome as an EventDetailsEvent on a
 * shared flow that the screen collects.
 */
package details

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belbemex.bank.npd.events.EventsInteractor
import arrow.core.Either
import either.exhaustive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class EventDetailsViewModel(
    private val eventsInteractor: EventsInteractor
) : ViewModel() {

    /**
     * replay = 1 keeps the latest outcome, so a collector that subscribes after the load finishes
     * still receives it.
     */
    val events = MutableSharedFlow<EventDetailsEvent>(replay = 1)

    fun loadEventDetails(eventId: Int) {
        viewModelScope.launch {
            when (val result = eventsInteractor.getEvent(eventId)) {
                is Either.Right -> events.emit(EventDetailsEvent.Success(result.value))
                is Either.Left -> events.emit(EventDetailsEvent.Error(result.value))
            }.exhaustive
        }
    }
}
