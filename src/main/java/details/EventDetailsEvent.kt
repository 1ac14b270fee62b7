/*
 * Result of loading one event's details: the event to show, or the error.
 */
package details

import com.belbemex.bank.npd.events.EventViewObject
import com.belbemex.bank.npd.events.api.EventError

sealed class EventDetailsEvent {

    data class Success(val event: EventViewObject) : EventDetailsEvent()

    data class Error(val error: EventError) : EventDetailsEvent()
}
