/*
 * Renders the tasks screen: a header with a title, an optional filter-count badge and a filter
 * icon, a three-chip tab selector, and a pull-to-refresh area holding three paged task lists. Each
 * list collects its own Flow of PagingData and shows a card for each loaded item. Each list shows
 * an empty-state item once paging reports the end with zero items, and a spinner while a refresh
 * or append is loading. The selected chip id lives in saveable state and decides which list is
 * opaque and on top, while the other two stay composed, transparent and behind it. All user
 * actions leave through the callback parameters, so the screen itself keeps only UI state such as
 * the tab, scroll positions and the refresh indicator.
 */
@file:Suppress("DEPRECATION_ERROR")
package app.tasks3

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import banners.BannerType
import banners.StatusBanner
import ui.widget.button.BelbemexTextButton
import chip.BelbemexChipGroupRow
import chip.ChipState
import chip.RadioChipView
import chip.getSelectedChipIds
import colors.AppColors
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.profile.UserStatus
import com.belbemex.bank.npd.tasks.api.CommonTaskViewObject
import icons.AppIcon
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import ui.text.StyledText
import ui.text.TextStyleSize
import ui.text.UiText

/**
 * Empty state used only by the exchange list when filters are active; its text button passes taps
 * straight to onClearFiltersClick, so the caller must reset the filters and supply new data.
 */
@Composable
private fun NoTasksActiveFilters(modifier: Modifier = Modifier, onClearFiltersClick: () -> Unit) {
    Column(
        modifier = modifier.padding(20.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(imageVector = ImageVector.vectorResource(id = R.drawable.ic_empty_tasks), contentDescription = null)

        Spacer(modifier = Modifier.height(40.dp))

        StyledText(
            text = UiText(R.string.no_tasks_active_filters),
            style = TextStyleSize.TS400_M,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(10.dp))

        BelbemexTextButton(
            text = UiText(R.string.clear_filters),
            style = TextStyleSize.TS400_M,
            onClick = onClearFiltersClick
        )
    }
}

/**
 * Plain empty state with no action. The in-work and done lists always use it, and the exchange
 * list uses it only when no filters are active.
 */
@Composable
internal fun NoTasksItem(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.padding(20.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(imageVector = ImageVector.vectorResource(id = R.drawable.ic_empty_tasks), contentDescription = null)

        Spacer(modifier = Modifier.height(40.dp))

        StyledText(text = UiText(R.string.no_tasks), style = TextStyleSize.TS400_M, textAlign = TextAlign.Center)
    }
}

/**
 * Stateless apart from UI state: the three flows supply the tab contents, hasActiveFilters
 * controls both the header badge and which empty state the exchange list shows, and filtersCount
 * is displayed only inside that badge. onErrorClick is wired to every status banner.
 */
@Composable
fun TasksContent(
    userStatus: UserStatus,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    exchangeTasks: Flow<PagingData<CommonTaskViewObject>>,
    inWorkTasks: Flow<PagingData<CommonTaskViewObject>>,
    doneTasks: Flow<PagingData<CommonTaskViewObject>>,
    hasActiveFilters: Boolean,
    filtersCount: Int,
    onTaskClicked: (CommonTaskViewObject) -> Unit,
    onRefresh: () -> Unit,
    onFilterClick: () -> Unit,
    onClearFiltersClick: () -> Unit,
    onErrorClick: () -> Unit
) {
    // contentPadding is applied before fillMaxSize, so the column fills only the space left inside
    // the padding; the 15dp spacing separates the header row, the chip row and the list area.
    Column(
        modifier = Modifier
            .padding(contentPadding)
            .fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(15.dp)
    ) {
        // Chip selection changes are written to selectedTab from a coroutine launched in this
        // scope, not directly inside the chip callback.
        val scope = rememberCoroutineScope()
        // Id of the selected chip: "0" exchange, "1" in work, "2" done
        val selectedTab = rememberSaveable { mutableStateOf("0") }
        // Starts as not refreshing, and this code only ever writes false to it, so the pull
        // indicator disappears as soon as a refresh is triggered. Progress is then shown by the
        // spinner item inside each list.
        val swipeRefreshState = rememberSwipeRefreshState(false)
        // One scroll state per list, so switching tabs keeps each list's own position instead of
        // sharing or resetting one.
        val exchangeListState = rememberLazyListState()
        val inWorkListState = rememberLazyListState()
        val doneListState = rememberLazyListState()

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 15.dp, end = 20.dp)
        ) {
            // Weight 1 takes all remaining width, pushing the badge and the filter icon to the end
            // of the row.
            StyledText(
                modifier = Modifier.weight(1F),
                text = UiText(R.string.tasks),
                style = TextStyleSize.TS700_3XL
            )

            // The badge depends only on hasActiveFilters: with the flag false, a filtersCount of 3
            // is not shown at all, and with the flag true, a count of 0 is shown as "0".
            if (hasActiveFilters) {
                Box(
                    modifier = Modifier
                        .background(MaterialTheme.colorScheme.primary, MaterialTheme.shapes.small)
                        .padding(horizontal = 8.dp, vertical = 2.dp)
                        .align(Alignment.CenterVertically)
                ) {
                    StyledText(
                        text = UiText(filtersCount.toString()),
                        color = Color.White,
                        style = TextStyleSize.TS700_XS
                    )
                }

                // Present only together with the badge, giving a 10dp gap between the badge and
                // the filter icon.
                Spacer(modifier = Modifier.width(10.dp))
            }

            // The unbounded ripple with a 30dp radius can draw past the icon's own bounds, so the
            // touch feedback looks larger than the small icon.
            AppIcon(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = rememberRipple(bounded = false, radius = 30.dp),
                        onClick = { onFilterClick() }
                    ),
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_task_filter),
                tint = AppColors.icon
            )
        }

        // selectedIds is rebuilt from the single current id on every recomposition, so exactly one
        // chip shows as selected whatever the group reports.
        BelbemexChipGroupRow(
            modifier = Modifier.padding(horizontal = 20.dp),
            selectedIds = setOf(selectedTab.value),
            onSelectionChanged = { chips: List<ChipState> ->
                scope.launch {
                    // Takes the first selected id. If the group reports no selection, for example
                    // after a chip is tapped off, the tab falls back to "0", the exchange list,
                    // instead of leaving no list visible.
                    selectedTab.value = chips.getSelectedChipIds().firstOrNull() ?: "0"
                }
            }
        ) {
            // These chip ids must match the string literals compared in the alpha and zIndex
            // checks of the three lists below; a mismatch would leave every list transparent.
            RadioChipView(chipId = "0", text = UiText(R.string.tasks_exchange))
            RadioChipView(chipId = "1", text = UiText(R.string.tasks_in_work))
            RadioChipView(chipId = "2", text = UiText(R.string.tasks_done))
        }

        Box(modifier = Modifier.fillMaxWidth()) {
            // Resets the indicator before delegating, so a refresh that never finishes cannot
            // leave the indicator spinning; reloading the paged data is left to the caller.
            SwipeRefresh(
                state = swipeRefreshState, onRefresh = {
                    swipeRefreshState.isRefreshing = false
                    onRefresh()
                }
            ) {
                // All three lists stay composed; the unselected ones are hidden and pushed below
                val exchangeTasks = exchangeTasks.collectAsLazyPagingItems()
                // The three lists overlap at full size. For the selected tab, alpha 1 and zIndex 0
                // put the list visible and on top; the others get alpha 0 and zIndex -10, so they
                // are drawn beneath it and are not the topmost target for touches. For example,
                // with selectedTab "1" this list gets alpha 0 and zIndex -10.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .alpha(if (selectedTab.value == "0") 1F else 0F)
                        .zIndex(if (selectedTab.value == "0") 0F else -10F),
                    state = exchangeListState,
                    verticalArrangement = Arrangement.spacedBy(15.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The first item depends on the user's status: three statuses each show an
                    // Important banner that calls onErrorClick, and any other status gets only a
                    // small spacer.
                    item {
                        when (userStatus) {
                            UserStatus.NotNpd -> {
                                StatusBanner(
                                    modifier = Modifier
                                        .padding(horizontal = 20.dp).fillMaxWidth(),
                                    title = stringResource(R.string.be_npd),
                                    description = stringResource(R.string.be_npd_content),
                                    type = BannerType.Important,
                                    onClick = onErrorClick
                                )
                            }

                            UserStatus.NotConnected -> {
                                StatusBanner(
                                    modifier = Modifier
                                        .padding(horizontal = 20.dp).fillMaxWidth(),
                                    title = stringResource(R.string.bind_error_title),
                                    description = stringResource(R.string.bind_error_content),
                                    type = BannerType.Important,
                                    onClick = onErrorClick
                                )
                            }

                            UserStatus.NoRequisites -> {
                                StatusBanner(
                                    modifier = Modifier
                                        .padding(horizontal = 20.dp).fillMaxWidth(),
                                    title = stringResource(R.string.action_no_requisites_title),
                                    description = stringResource(R.string.action_no_requisites_description),
                                    type = BannerType.Important,
                                    onClick = onErrorClick
                                )
                            }

                            else -> {
                                // A 4dp spacer plus the list's 15dp item spacing forms the top gap
                                // here, while the other two lists open with a 15dp spacer instead.
                                Spacer(modifier = Modifier.height(4.dp))
                            }
                        }
                    }

                    // From here the name refers to the collected LazyPagingItems, which shadow the
                    // Flow parameter. Reading an index also tells paging which position is being
                    // viewed so it can load further pages. A null entry (a placeholder not yet
                    // loaded) renders as an empty item rather than a card.
                    items(exchangeTasks.itemCount) {
                        val task = exchangeTasks[it]
                        task?.let {
                            CommonTaskCard(
                                modifier = Modifier
                                    .padding(horizontal = 20.dp)
                                    .fillMaxWidth(),
                                taskObject = task,
                                onClick = {
                                    onTaskClicked(task)
                                }
                            )
                        }
                    }

                    // Requires both zero items and an end-of-pagination flag. During the first
                    // load, itemCount is 0 but neither flag is set, so the spinner shows instead
                    // of a premature "no tasks" message.
                    if (exchangeTasks.itemCount == 0 &&
                        (exchangeTasks.loadState.append.endOfPaginationReached ||
                            exchangeTasks.loadState.refresh.endOfPaginationReached)
                    ) {
                        item {
                            // Only this list offers clearing filters, because hasActiveFilters is
                            // checked here and nowhere in the other two lists.
                            if (hasActiveFilters) {
                                NoTasksActiveFilters(
                                    modifier = Modifier.fillMaxSize(),
                                    onClearFiltersClick = onClearFiltersClick
                                )
                            } else {
                                NoTasksItem(modifier = Modifier.fillMaxSize())
                            }
                        }
                    }

                    // The spinner item is always emitted but stays empty unless the initial
                    // refresh or a next-page append is loading, so one slot covers both cases.
                    item {
                        if (exchangeTasks.loadState.append is LoadState.Loading ||
                            exchangeTasks.loadState.refresh is LoadState.Loading
                        ) {
                            CircularProgressIndicator(modifier = Modifier.size(48.dp))
                        }
                    }

                    // Trailing space so the last card or the spinner does not sit against the
                    // bottom edge.
                    item {
                        Spacer(modifier = Modifier.height(15.dp))
                    }
                }

                // Same layout as the exchange list, but with no status banner and with a plain
                // empty state; it is visible only when selectedTab is "1".
                val inWorkTasks = inWorkTasks.collectAsLazyPagingItems()
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .alpha(if (selectedTab.value == "1") 1F else 0F)
                        .zIndex(if (selectedTab.value == "1") 0F else -10F),
                    state = inWorkListState,
                    verticalArrangement = Arrangement.spacedBy(15.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Fixed top gap in place of the exchange list's banner item.
                    item {
                        Spacer(modifier = Modifier.height(15.dp))
                    }

                    items(inWorkTasks.itemCount) {
                        val task = inWorkTasks[it]
                        task?.let {
                            CommonTaskCard(
                                modifier = Modifier
                                    .padding(horizontal = 20.dp)
                                    .fillMaxWidth(),
                                taskObject = task,
                                onClick = {
                                    onTaskClicked(task)
                                }
                            )
                        }
                    }

                    // Same end-of-data check as the exchange list, but it always uses the plain
                    // empty state, even when filters are active.
                    if (inWorkTasks.itemCount == 0 &&
                        (inWorkTasks.loadState.append.endOfPaginationReached ||
                            inWorkTasks.loadState.refresh.endOfPaginationReached)
                    ) {
                        item {
                            NoTasksItem(modifier = Modifier.fillMaxSize())
                        }
                    }

                    // Shows the spinner while this list's refresh or append is loading; the item
                    // is empty otherwise.
                    item {
                        if (inWorkTasks.loadState.append is LoadState.Loading ||
                            inWorkTasks.loadState.refresh is LoadState.Loading
                        ) {
                            CircularProgressIndicator(modifier = Modifier.size(48.dp))
                        }
                    }

                    // Trailing gap, 10dp here against the exchange list's 15dp.
                    item {
                        Spacer(modifier = Modifier.height(10.dp))
                    }
                }

                // Third overlapping list, visible and on top only when selectedTab is "2"; it is
                // built the same way as the in-work list.
                val doneTasks = doneTasks.collectAsLazyPagingItems()
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .alpha(if (selectedTab.value == "2") 1F else 0F)
                        .zIndex(if (selectedTab.value == "2") 0F else -10F),
                    state = doneListState,
                    verticalArrangement = Arrangement.spacedBy(15.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Top gap matching the in-work list.
                    item {
                        Spacer(modifier = Modifier.height(15.dp))
                    }

                    // Cards pass their own task object to onTaskClicked, so the caller cannot tell
                    // which tab a click came from except through the object itself.
                    items(doneTasks.itemCount) {
                        val task = doneTasks[it]
                        task?.let {
                            CommonTaskCard(
                                modifier = Modifier
                                    .padding(horizontal = 20.dp)
                                    .fillMaxWidth(),
                                taskObject = task,
                                onClick = {
                                    onTaskClicked(task)
                                }
                            )
                        }
                    }

                    // Shows the empty state only after paging reports the end with zero done
                    // tasks.
                    if (doneTasks.itemCount == 0 &&
                        (doneTasks.loadState.append.endOfPaginationReached ||
                            doneTasks.loadState.refresh.endOfPaginationReached)
                    ) {
                        item {
                            NoTasksItem(modifier = Modifier.fillMaxSize())
                        }
                    }

                    // Loading indicator for both the initial refresh and later pages of done
                    // tasks.
                    item {
                        if (doneTasks.loadState.append is LoadState.Loading ||
                            doneTasks.loadState.refresh is LoadState.Loading
                        ) {
                            CircularProgressIndicator(modifier = Modifier.size(48.dp))
                        }
                    }

                    // Trailing gap closing the done list.
                    item {
                        Spacer(modifier = Modifier.height(10.dp))
                    }
                }
            }
        }
    }
}
