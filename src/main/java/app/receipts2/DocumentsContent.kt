/*
 * Draws a documents screen: a navigation bar with a back action, an entry for the public offer, a
 * receipts heading, and a paged, scrollable list of receipts. Receipts arrive as a Flow of
 * PagingData, are collected into lazy paging items and rendered row by row, with a month header
 * inserted wherever the month changes. Every user action is passed out through the callback
 * parameters, so the composable keeps no state beyond the list scroll position and the collected
 * paging items. A final list item shows a spinner while a page is loading.
 */
@file:Suppress("DEPRECATION_ERROR")
package app.receipts2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.profile.documents.ReceiptData
import kotlinx.coroutines.flow.Flow
import app.npd.CalendarResources
import app.calendar.months.asResourceGenitiveMonth
import app.calendar.months.toCombinedDateTimeResource
import profile.ProfileSection
import androidx.compose.ui.graphics.Color
import ui.navigationbar.BelbemexNavigationBar
import ui.navigationbar.ToolBarIcon
import ui.text.TextStyleSize
import ui.text.StyledText
import ui.text.UiText

/**
 * The four callbacks are only invoked from click handlers, so the caller decides what back, the
 * offer, opening a receipt and downloading a receipt actually do.
 */
@Composable
fun DocumentsContent(
    onBackClick: () -> Unit,
    onOfferClick: () -> Unit,
    onReceiptClick: (ReceiptData) -> Unit,
    onDownloadReceiptClick: (ReceiptData) -> Unit,
    receiptsFlow: Flow<PagingData<ReceiptData>>,
) {
    Column(
        Modifier.fillMaxSize()
            .background(Color.White)
    ) {
        BelbemexNavigationBar(
            title = UiText(R.string.documents_title),
            icon = ToolBarIcon.back(),
            onBackClick = onBackClick
        )
        Spacer(Modifier.height(15.dp))
        ProfileSection(
            title = stringResource(R.string.public_offer),
            iconRes = R.drawable.ic_npd_document,
            onClick = { onOfferClick() }
        )
        Spacer(Modifier.height(30.dp))
        StyledText(
            modifier = Modifier.padding(horizontal = 20.dp),
            text = UiText(R.string.documents_receipts),
            style = TextStyleSize.TS700_M
        )
        Spacer(Modifier.padding(5.dp))
        // Collection is tied to this composition, and itemCount grows as further pages are
        // appended, so the item count seen by the LazyColumn below changes over time.
        val pagingItems = receiptsFlow.collectAsLazyPagingItems()
        val listState = rememberLazyListState()
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            state = listState,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Reading pagingItems[index] also tells the paging library which position is being
            // shown, which is how further pages get requested near the end of the list; a null
            // slot (not loaded yet) renders nothing.
            items(pagingItems.itemCount) { index ->
                pagingItems[index]?.let { receipt ->
                    // a month header starts the list and every change of month
                    if (index == 0 ||
                        pagingItems[index - 1]?.taskDoneDate?.let {
                            it.asResourceGenitiveMonth(CalendarResources.monthNames)
                        } != pagingItems[index]?.taskDoneDate?.let {
                            it.asResourceGenitiveMonth(CalendarResources.monthNames)
                        }
                    ) {
                        StyledText(
                            text = receipt.taskDoneDate.asResourceGenitiveMonth(
                                CalendarResources.monthNames
                            ),
                            modifier = Modifier.padding(horizontal = 20.dp).fillMaxWidth(),
                            style = TextStyleSize.TS500_S
                        )
                        Spacer(Modifier.height(15.dp))
                    }
                    // Tapping anywhere on the row opens the receipt. Each row remembers its own
                    // interaction source, so ripple state is not shared between rows.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = rememberRipple()
                            ) { onReceiptClick(receipt) }
                            .padding(horizontal = 20.dp, vertical = 15.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(imageVector = ImageVector.vectorResource(R.drawable.ic_receipt), contentDescription = null)
                        Spacer(Modifier.width(15.dp))
                        // Weight 1f gives the text column all the width left over after the two
                        // images, which pushes the download icon to the right edge.
                        Column(Modifier.weight(1f)) {
                            StyledText(
                                text = UiText(
                                    R.string.documents_receipt_name,
                                    receipt.taskId
                                ),
                                style = TextStyleSize.TS500_L
                            )
                            StyledText(
                                text = receipt.taskDoneDate.toCombinedDateTimeResource(
                                    CalendarResources.relativeDays,
                                    CalendarResources.monthNames
                                ),
                                style = TextStyleSize.TS500_S
                            )
                        }
                        // The icon has its own clickable. The inner clickable handles the tap, so
                        // tapping the icon starts a download rather than opening the receipt. The
                        // unbounded 30.dp ripple lets the feedback spread beyond the icon's
                        // bounds.
                        Image(
                            imageVector = ImageVector.vectorResource(R.drawable.ic_download),
                            contentDescription = null,
                            modifier = Modifier.clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = rememberRipple(bounded = false, radius = 30.dp)
                            ) {
                                onDownloadReceiptClick(receipt)
                            }
                        )
                    }
                }
            }
            // last static item for loader
            item {
                // This trailing item is always present. It shows a spinner while either the
                // initial refresh or the next append is loading, and stays empty otherwise, for
                // example once loading has finished or failed.
                pagingItems.apply {
                    when {
                        pagingItems.loadState.refresh is LoadState.Loading ||
                                pagingItems.loadState.append is LoadState.Loading -> {
                            CircularProgressIndicator(
                                modifier = Modifier.size(48.dp).align(Alignment.CenterHorizontally)
                            )
                        }
                    }
                }
            }
        }
    }
}
