/*
 * Event feed states: the loaded unread count, or the failure with its error.
 */
package com.belbemex.bank.npd.events

import com.belbemex.bank.npd.events.api.EventError

sealed class EventsState {

    data class EventsLoaded(val totalUnread: Int) : EventsState()

    data class Error(val error: EventError) : EventsState()
}
