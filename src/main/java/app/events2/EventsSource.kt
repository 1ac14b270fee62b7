/*
 * Pages events from two feeds in turn, unread first and then read, under one continuous key range.
 * The mutable offset and isUnreadFeed are changed inside load when the unread feed ends. Later
 * loads and getRefreshKey therefore depend on which loads have already run.
 */
package app.events2

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.belbemex.bank.npd.core.network.ErrorMessageMapper
import com.belbemex.bank.npd.events.EventViewObject
import com.belbemex.bank.npd.events.EventsInteractor
import arrow.core.Either

class EventsSource(private val eventsInteractor: EventsInteractor) :
	PagingSource<Int, EventViewObject>() {

	private var offset = 0
	private var isUnreadFeed = true

	override suspend fun load(params: LoadParams<Int>): LoadResult<Int, EventViewObject> {
		// Turns the global key into a page number within the current feed. For example, with
		// offset 3, key 4 requests read page 1.
		val page = (params.key ?: 1) - offset
		val result =
				if (isUnreadFeed) eventsInteractor.getFeedEventsPageUnread(page, params.loadSize)
				else eventsInteractor.getFeedEventsPageRead(page, params.loadSize)
		return when (result) {
			is Either.Right -> {
				val resultValue = result.value
				val prevKey = if (page == 1) null else (page - 1) + offset
				// After the first feed runs out, paging continues with the second one
				val nextKey = if (resultValue.isLastPage && !isUnreadFeed) null else page + 1 + offset
				val loadResult = LoadResult.Page(resultValue.events, prevKey, nextKey)
				// When the unread feed's last page arrives, the source switches to the read feed
				// and stores that page number as offset. For example, if unread page 3 is the last
				// one, the next key is 4, which maps to read page 1.
				if (resultValue.isLastPage && isUnreadFeed) {
					isUnreadFeed = false
					offset = page
				}
				loadResult
			}
			is Either.Left -> LoadResult.Error(
				RuntimeException(ErrorMessageMapper.mapEventError(result.value).text)
			)
		}
	}

	override fun getRefreshKey(state: PagingState<Int, EventViewObject>): Int? {
		return state.anchorPosition?.let { position ->
			state.closestPageToPosition(position)?.prevKey?.plus(1)
				?: state.closestPageToPosition(position)?.nextKey?.minus(1)
		}
			// A new source starts on the unread feed: a key past offset (a read page) refreshes from the top.
			?.takeIf { isUnreadFeed || it <= offset }
	}
}
