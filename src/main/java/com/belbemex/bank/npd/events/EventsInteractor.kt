/*
 * Turns contractor feed events fetched through NpdMobileApi into view objects and pages. Each
 * fetch builds a GetContractorEventsRequest, calls the API and maps only the successful side of
 * the returned Either through toEventViewObjects, so errors pass through untouched.
 * toEventViewObjects picks a converter for each event type and hands the shared Gson to most of
 * them. The unread and read feeds are paged and drop MoneyBoxEvent items, while the money box
 * query asks for four tax and moneybox types and keeps only MoneyBoxEvent items, so the two paths
 * split the same model between them.
 */
package com.belbemex.bank.npd.events

import app.events.EventsPage
import com.belbemex.bank.npd.common.api.PaginationParam
import com.belbemex.bank.npd.events.api.ContractorFeedEvent
import com.belbemex.bank.npd.events.api.EventError
import com.belbemex.bank.npd.events.api.FeedEventType
import com.belbemex.bank.npd.events.api.GetContactorEventRequest
import com.belbemex.bank.npd.events.api.GetContractorEventsFilter
import com.belbemex.bank.npd.events.api.GetContractorEventsRequest
import com.belbemex.bank.npd.events.api.NpdMobileApi
import com.belbemex.bank.npd.events.api.ReadEventsRequest
import arrow.core.Either
import com.google.gson.Gson

/**
 * Both dependencies are only read and the class keeps no other fields, so its methods can be
 * called in any order.
 */
class EventsInteractor(
    private val eventsApi: NpdMobileApi,
    private val gson: Gson
) {
    
    suspend fun getEvent(eventId: Int): Either<EventError, EventViewObject> {
        // first() cannot fail here because toEventViewObjects yields exactly one item per input;
        // unlike the feed pages, a MoneyBoxEvent is not filtered out.
        return eventsApi.getContractorFeedEvent(GetContactorEventRequest(eventId))
            .map { toEventViewObjects(listOf(it)).first() }
    }
    
    /**
     * Money box events are filtered out after the server has paged the list. So events may hold
     * fewer than perPage items, even none, while isLastPage is still false.
     */
    suspend fun getFeedEventsPageUnread(page: Int, perPage: Int): Either<EventError, EventsPage<EventViewObject>> {
        // The third positional argument is passed as null here and in every other request built in
        // this class.
        val request = GetContractorEventsRequest(
            filters = GetContractorEventsFilter(isRead = false),
            pagination = PaginationParam(page = page, perPage = perPage, count = false),
            null
        )
        return eventsApi.getContractorFeedEvents(request)
            .map {
                // pageNumber echoes the requested page, and totalUnread comes straight from the
                // response, so the local filter does not change it; with perPage 20, a server page
                // of 20 items holding 3 money box events yields 17 events while isLastPage stays
                // false if hasNext is true.
                EventsPage(
                    pageNumber = page,
                    events = toEventViewObjects(it.items).filter { it !is MoneyBoxEvent },
                    isLastPage = !it.hasNext,
                    totalUnread = it.countUnread
                )
            }
    }
    
    /**
     * Same as the unread page except that the filter asks for read events; totalUnread is still
     * filled from the response's countUnread, and the MoneyBoxEvent filter with its short or empty
     * pages applies here too.
     */
    suspend fun getFeedEventsPageRead(page: Int, perPage: Int): Either<EventError, EventsPage<EventViewObject>> {
        val request = GetContractorEventsRequest(
            filters = GetContractorEventsFilter(isRead = true),
            pagination = PaginationParam(page = page, perPage = perPage, count = false),
            null
        )
        return eventsApi.getContractorFeedEvents(request)
            .map {
                EventsPage(
                    pageNumber = page,
                    events = toEventViewObjects(it.items).filter { it !is MoneyBoxEvent },
                    isLastPage = !it.hasNext,
                    totalUnread = it.countUnread
                )
            }
    }
    
    suspend fun getContractorMoneyBoxEvents(): Either<EventError, List<MoneyBoxEvent>> {
        // No read-state filter and no pagination are sent, so how many events come back is left to
        // the server.
        val request = GetContractorEventsRequest(
            filters = GetContractorEventsFilter(
                types = listOf(
                    FeedEventType.ContractorTaxReturnedEvent,
                    FeedEventType.ContractorTaxPaidEvent,
                    FeedEventType.CashSavedInTaxMoneyboxEvent,
                    FeedEventType.ContractorTaxPaidToFNS
                )
            ),
            null,
            null
        )
        return eventsApi.getContractorFeedEvents(request)
            .map { toEventViewObjects(it.items).filterIsInstance<MoneyBoxEvent>() }
    }
    
    /**
     * Wraps the single id in a one-element list; the return type is whatever
     * readContractorFeedEvents returns.
     */
    suspend fun markEventAsRead(eventId: Int) = eventsApi.readContractorFeedEvents(ReadEventsRequest(eventIds = listOf(eventId)))
    
    private fun toEventViewObjects(events: List<ContractorFeedEvent>): List<EventViewObject> {
        // Converts one for one, keeping input order; because when is used as an expression it must
        // cover every FeedEventType, so a new type will not compile until it gets a branch here.
        return events.map { event ->
            when (event.type) {
                FeedEventType.CustomerDeclineContractorTaskAssignmentRequestEvent -> event.toCustomerDeclineContractorTaskAssignmentEvent(gson)
                FeedEventType.FnsEvent -> event.toFnsEvent(gson)
                FeedEventType.CustomerApproveContractorTaskAssignmentRequestEvent -> event.toCustomerApproveContractorTaskAssignmentEvent(gson)
                FeedEventType.CustomerUpdatedTaskEvent -> event.toCustomerUpdatedTaskEvent(gson)
                FeedEventType.ContractorTaskDoneEvent -> event.toContractorTaskDoneEvent(gson)
                FeedEventType.ContractorTaskPaidEvent -> event.toContractorTaskPaidEvent(gson)
                FeedEventType.ContractorTaskPendingTaxEvent -> event.toContractorTaskPendingTaxEvent(gson)
                // The registration invite and passport details converters take no Gson, unlike the
                // rest.
                FeedEventType.ContractorAcceptedRegistrationInviteEvent -> event.toContractorAcceptedRegistrationInviteEvent()
                FeedEventType.ContractorDeclinedRegistrationInviteEvent -> event.toContractorDeclinedRegistrationInviteEvent()
                FeedEventType.ContractorTaskAssigmentRequestEvent -> event.toContractorTaskAssignmentEvent(gson)
                // Three cancellation types share one converter and so produce the same view object
                // type.
                FeedEventType.ContractorTaskCanceledEvent,
                FeedEventType.ContractorExchangeTaskCanceledEvent,
                FeedEventType.ContractorPersonalTaskCanceledEvent -> event.toContractorTaskCancelledEvent(gson)
                FeedEventType.CustomerUnassignContractorFromTaskEvent -> event.toCustomerUnassignContractorFromTaskEvent(gson)
                FeedEventType.ReceiptCancelledEvent -> event.toReceiptCancelledEvent(gson)
                FeedEventType.UpdatePassportDetails -> event.toUpdatePassportDetailsEvent()
                FeedEventType.CustomerAssignedPersonalTaskToContractorEvent -> event.toCustomerAssignedPersonalTaskEvent(gson)
                FeedEventType.ContractorTaxPaidEvent -> event.toContractorTaxPaidEvent(gson)
                FeedEventType.ContractorTaxReturnedEvent -> event.toContractorTaxReturnedEvent(gson)
                FeedEventType.CashSavedInTaxMoneyboxEvent -> event.toCashSavedInMoneyBoxEvent(gson)
                FeedEventType.ContractorTaxPaidToFNS -> event.toContractorTaxPaidToFNS(gson)
                FeedEventType.ContractorUpdatedBankCredentialsEvent -> event.toUpdatePassportDetailsEvent()
            }
        }
    }
}
