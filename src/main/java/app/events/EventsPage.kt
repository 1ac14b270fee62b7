/*
 * One loaded page of events, its number, last-page flag and unread count.
 */
package app.events

import com.belbemex.bank.npd.events.EventViewObject

data class EventsPage<T : EventViewObject>(
    val pageNumber: Int,
    val events: List<T>,
    val isLastPage: Boolean,
    val totalUnread: Int
)
