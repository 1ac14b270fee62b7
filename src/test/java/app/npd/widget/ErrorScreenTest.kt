/*
 * Checks under Robolectric that ErrorScreen shows the given title together with a fixed caption,
 * and that tapping the retry text calls onReloadClick.
 */
package app.npd.widget

import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import theme.AppTheme

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ErrorScreenTest {
    /**
     * Order 0 makes testing.componentActivityRule the outer rule, so it is applied before the
     * compose rule.
     */
    @get:Rule(order = 0) val register = testing.componentActivityRule
    @get:Rule(order = 1) val rule = createComposeRule()

    @Test
    fun showsTitleCaptionAndRetry() {
        // The reload callback sets this flag. performClick waits for the UI to settle, so the flag
        // can be checked right after the click.
        var reloaded = false
        rule.setContent {
            AppTheme { ErrorScreen(Modifier.testTag("error"), title = "Задания", onReloadClick = { reloaded = true }) }
        }
        // The caller's modifier (here a tag) goes on the screen alone, not again on its content.
        rule.onNodeWithTag("error").assertExists()
        rule.onNodeWithText("Задания").assertExists()
        // Neither this caption nor the retry label is passed in, so ErrorScreen supplies both
        // itself.
        rule.onNodeWithText("Нет соединения").assertExists()
        rule.onNodeWithText("Повторить").performClick()
        assertTrue(reloaded)
    }
}
