package profile

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.belbemex.bank.npd.App
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.main.MainActivity
import java.io.File
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendServer
import testing.signInToMain

/** J28, J30, J31 and J32 from MainActivity's profile tab against the backend stand-in (J26 is the tab itself). */
@RunWith(RobolectricTestRunner::class)
class ProfileScreensTest {
    @get:Rule val ui = createEmptyComposeRule()
    private val backend = BackendServer(0, File("stubs/backend/seed.json")).start()
        .also { System.setProperty("npd.backend.url", it.baseUrl) }
    private val app get() = ApplicationProvider.getApplicationContext<App>()

    @After fun stop() {
        backend.stop()
        System.clearProperty("npd.backend.url")
    }

    private fun s(id: Int) = app.getString(id)
    private fun shown(text: String) = ui.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String) = ui.waitUntil(15_000) { shown(text) }
    private fun tap(text: String) = waitFor(text).also { ui.onAllNodesWithText(text).onFirst().performClick() }

    /** Signs in as in ShellJobsTest, opens the profile tab (J26: the name shows) and taps one of its entries. */
    private fun openFromProfile(entry: Int) {
        ui.signInToMain(backend)
        ui.onAllNodes(isSelectable())[2].performClick()
        waitFor("Иванов")
        waitFor(s(entry))
        ui.onAllNodesWithText(s(entry)).onFirst().performSemanticsAction(SemanticsActions.OnClick)
    }

    @Test // J30: the FAQ opens with the subtitle of its general page
    fun faq() {
        openFromProfile(R.string.faq)
        waitFor("Ответы на частые вопросы")
    }

    @Test // J31: a typed message is sent and thanked for
    fun feedback() {
        openFromProfile(R.string.feedback)
        waitFor(s(R.string.feedback_description))
        ui.onAllNodes(hasSetTextAction()).onFirst().performTextInput("Всё удобно")
        ui.onAllNodesWithText(s(R.string.feedback_submit)).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        waitFor("Благодарим вас за обратную связь!")
    }

    @Test // J28: the requisites screen shows the seed's bank, looked up by its BIK
    fun bankRequisites() {
        openFromProfile(R.string.your_account)
        waitFor(s(R.string.bik))
        waitFor("Сбербанк")
    }

    @Test // J32: the documents screen shows the offer and the paged receipts
    fun documents() {
        openFromProfile(R.string.documents_title)
        waitFor(s(R.string.public_offer))
        waitFor(s(R.string.documents_receipts))
    }
}
