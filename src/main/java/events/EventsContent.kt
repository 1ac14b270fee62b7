/*
 * Shows the events screen from a paged flow. If the first page fails to load, a retry screen
 * replaces everything. Otherwise a header with the unread count sits above a lazy list of rows.
 * Each row shows the title, up to two lines of text and a relative date, and passes the event to
 * onEventClicked when tapped. Retrying notifies the caller through onRetry and then asks the
 * paging items to retry the failed load.
 */
package events

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import app.calendar.months.toCombinedDateTimeResource
import app.npd.CalendarResources
import app.npd.widget.ErrorScreen
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.events.EventViewObject
import kotlinx.coroutines.flow.Flow
import ui.text.StyledText
import ui.text.TextStyleSize
import ui.text.UiText
import ui.text.fromText

/**
 * Лента событий: число непрочитанных и события страницами; непрочитанные отмечены точкой.
 */
@Composable
fun EventsContent(
    paddingValues: PaddingValues,
    totalUnread: Int,
    events: Flow<PagingData<EventViewObject>>,
    onEventClicked: (EventViewObject) -> Unit,
    onRetry: () -> Unit
) {
    // Collected once so that the error branch, the empty check and the list all read the same
    // paging state.
    val pagingItems = events.collectAsLazyPagingItems()
    // Only a refresh error takes over the screen; an error while appending later pages leaves the
    // loaded rows visible.
    if (pagingItems.loadState.refresh is LoadState.Error) {
        ErrorScreen(modifier = Modifier.padding(paddingValues)) {
            // Both calls are needed: onRetry informs the caller, and retry makes paging repeat the
            // failed load.
            onRetry()
            pagingItems.retry()
        }
        // Returning early keeps the header and list from being composed under the error screen.
        return
    }
    Column(
        Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .background(Color.White)
    ) {
        StyledText(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 15.dp),
            text = UiText(R.string.events_title),
            style = TextStyleSize.TS700_XL
        )
        // The events_unread string is formatted with totalUnread, so 3 unread events fill its
        // argument with 3.
        StyledText(
            modifier = Modifier.padding(horizontal = 20.dp),
            text = UiText(R.string.events_unread, totalUnread),
            style = TextStyleSize.TS400_S
        )
        Spacer(Modifier.height(10.dp))
        // Both checks are needed: during the first load itemCount is also 0, but refresh is
        // Loading, so the empty message shows only after a load that returned nothing.
        if (pagingItems.loadState.refresh is LoadState.NotLoading && pagingItems.itemCount == 0) {
            StyledText(
                modifier = Modifier.padding(horizontal = 20.dp),
                text = UiText(R.string.events_empty),
                style = TextStyleSize.TS500_M
            )
        }
        LazyColumn(modifier = Modifier.fillMaxWidth()) {
            // Reading pagingItems[index] also lets paging fetch more as the end nears; a null
            // placeholder slot draws nothing.
            items(pagingItems.itemCount) { index ->
                pagingItems[index]?.let { event ->
                    EventItem(event = event, onClick = { onEventClicked(event) })
                }
            }
        }
    }
}

@Composable
private fun EventItem(event: EventViewObject, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column the width the dot leaves over, so long titles wrap
        // before reaching the dot.
        Column(Modifier.weight(1f)) {
            StyledText(text = event.title.fromText(), style = TextStyleSize.TS500_M)
            // The body is cut at two lines so every row stays short.
            StyledText(text = event.text.fromText(), style = TextStyleSize.TS400_S, maxLines = 2)
            StyledText(
                text = event.createdAt.toCombinedDateTimeResource(
                    CalendarResources.relativeDays,
                    CalendarResources.monthNames
                ),
                style = TextStyleSize.TS400_XS
            )
        }
        // Read events get neither the spacer nor the dot, so their text runs to the row's end
        // padding.
        if (!event.isRead) {
            Spacer(Modifier.width(10.dp))
            // An 8dp circle in the theme's primary colour marks an unread event.
            Box(
                Modifier
                    .size(8.dp)
                    .background(MaterialTheme.colors.primary, CircleShape)
            )
        }
    }
}
