/*
 * Holds fixed Compose lambdas for the tasks screen: the three tab chips of a chip group, spacer
 * and empty-state rows for lazy lists, and static previews of TasksContent and NoTasksItem. None
 * of them read outside state. Because they are vals of a singleton object, each lambda is built
 * once and the same instance is handed out on every access.
 */
package app.tasks3

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import chip.ChipGroupScope
import chip.RadioChipView
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.profile.UserStatus
import kotlinx.coroutines.flow.flow
import ui.text.UiText

/**
 * Each val is initialised once, on first access to the object, so a caller that passes one of
 * these lambdas gets the identical instance on every recomposition.
 */
object TasksContentLambdas {

    /**
     * The chip ids are the strings "0", "1" and "2", in the order exchange, in work, done, so code
     * that reads the selected chip must compare against these exact strings.
     */
    val tabChips: @Composable ChipGroupScope.() -> Unit = {
        RadioChipView(
            chipId = "0",
            text = UiText(R.string.exchange),
        )
        RadioChipView(
            chipId = "1",
            text = UiText(R.string.in_work),
        )
        RadioChipView(
            chipId = "2",
            text = UiText(R.string.done),
        )
    }

    /**
     * All five spacer items render the same 4.dp-high Spacer with no width set, so any of them can
     * stand in for another.
     */
    val firstSpacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(4.dp))
    }

    val secondSpacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(4.dp))
    }

    /**
     * Both no-tasks items are identical and stretch NoTasksItem to the full width of the list row.
     */
    val firstNoTasksItem: @Composable LazyItemScope.() -> Unit = {
        NoTasksItem(modifier = Modifier.fillMaxWidth())
    }

    val thirdSpacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(4.dp))
    }

    val fourthSpacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(4.dp))
    }

    val secondNoTasksItem: @Composable LazyItemScope.() -> Unit = {
        NoTasksItem(modifier = Modifier.fillMaxWidth())
    }

    val fifthSpacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(4.dp))
    }

    /**
     * The three status previews differ only in userStatus. Each task flow is flow {}, which
     * completes without emitting, and every callback is empty, so no task ever arrives and no
     * interaction has an effect.
     */
    val notNpdPreview: @Composable () -> Unit = {
        TasksContent(
            userStatus = UserStatus.NotNpd,
            exchangeTasks = flow {},
            inWorkTasks = flow {},
            doneTasks = flow {},
            hasActiveFilters = false,
            filtersCount = 0,
            onTaskClicked = {},
            onRefresh = {},
            onFilterClick = {},
            onErrorClick = {},
            onClearFiltersClick = {},
        )
    }

    /**
     * Same arguments as notNpdPreview except userStatus.
     */
    val notConnectedPreview: @Composable () -> Unit = {
        TasksContent(
            userStatus = UserStatus.NotConnected,
            exchangeTasks = flow {},
            inWorkTasks = flow {},
            doneTasks = flow {},
            hasActiveFilters = false,
            filtersCount = 0,
            onTaskClicked = {},
            onRefresh = {},
            onFilterClick = {},
            onErrorClick = {},
            onClearFiltersClick = {},
        )
    }

    val noRequisitesPreview: @Composable () -> Unit = {
        TasksContent(
            userStatus = UserStatus.NoRequisites,
            exchangeTasks = flow {},
            inWorkTasks = flow {},
            doneTasks = flow {},
            hasActiveFilters = false,
            filtersCount = 0,
            onTaskClicked = {},
            onRefresh = {},
            onFilterClick = {},
            onErrorClick = {},
            onClearFiltersClick = {},
        )
    }

    /**
     * Unlike the list items above, this calls NoTasksItem with its default modifier rather than
     * fillMaxWidth.
     */
    val noTasksPreview: @Composable () -> Unit = {
        NoTasksItem()
    }

}
