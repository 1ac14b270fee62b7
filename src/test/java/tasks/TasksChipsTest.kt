/*
 * Composes TasksContent directly, with empty flows and no-op callbacks, taps the in-work chip and
 * checks that Compose settles with that chip still present. The activity rule at order 0 is
 * applied before the compose rule at order 1, so it is ready when setContent runs. The test passes
 * only if waitForIdle returns after the tap.
 */
package tasks

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.tasks3.TasksContent
import com.belbemex.bank.npd.App
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.profile.UserStatus
import kotlinx.coroutines.flow.flow
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J19's chip row: picking another chip than the first lets Compose go idle with that tab picked. */
@RunWith(RobolectricTestRunner::class)
class TasksChipsTest {
    @get:Rule(order = 0) val register = testing.componentActivityRule
    @get:Rule(order = 1) val ui = createComposeRule()

    @Test
    fun secondChipGoesIdle() {
        val app = ApplicationProvider.getApplicationContext<App>()
        ui.setContent {
            TasksContent(
                userStatus = UserStatus.NotNpd, exchangeTasks = flow {}, inWorkTasks = flow {}, doneTasks = flow {},
                hasActiveFilters = false, filtersCount = 0, onTaskClicked = {}, onRefresh = {}, onFilterClick = {},
                onClearFiltersClick = {}, onErrorClick = {},
            )
        }
        ui.onNodeWithText(app.getString(R.string.tasks_in_work)).performClick()
        ui.waitForIdle()
        ui.onNodeWithText(app.getString(R.string.tasks_in_work)).assertExists()
    }
}
