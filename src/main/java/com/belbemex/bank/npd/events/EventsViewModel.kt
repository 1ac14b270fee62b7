package com.belbemex.bank.npd.events

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.events2.EventsSource
import arrow.core.Either
import either.exhaustive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance

class EventsViewModel(
    private val eventsInteractor: EventsInteractor,
    private val kodein: Kodein
) : ViewModel() {
    val events = MutableSharedFlow<EventsState>(replay = 1)

    var pagingData = createPagingData()
        private set

    private fun createPagingData(): Flow<PagingData<EventViewObject>> {
        return Pager(
            config = PagingConfig(
                pageSize = 15,
                // EventsSource counts pages of loadSize: the first load is one page, like the others.
                initialLoadSize = 15
            ),
            pagingSourceFactory = {
                kodein.direct.instance<EventsSource>()
            }
        ).flow
    }

    fun onLoadData() {
        viewModelScope.launch {
            pagingData = createPagingData()
            when (val result = eventsInteractor.getFeedEventsPageUnread(1, 1)) {
                is Either.Right -> events.emit(EventsState.EventsLoaded(result.value.totalUnread))
                is Either.Left -> events.emit(EventsState.Error(result.value))
            }.exhaustive
        }
    }

    fun onReadEvent(id: Int) {
        viewModelScope.launch {
            when (val result = eventsInteractor.markEventAsRead(id)) {
                is Either.Right -> result.value
                is Either.Left -> events.emit(EventsState.Error(result.value))
            }.exhaustive
        }
    }
}
