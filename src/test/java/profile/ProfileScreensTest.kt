/*
 * Drives the profile tab of MainActivity end to end under Robolectric, against a local
 * BackendServer whose base URL is handed to the app through the npd.backend.url system property.
 * Each test signs in, opens the profile tab, taps one entry and then waits for text that only the
 * next screen shows. The seed data is picked from the running test's name, so the server has to be
 * built lazily, after TestName has been applied. The @After hook stops the server and clears the
 * property, so every test starts on a fresh server.
 */
package profile

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.test.hasClickAction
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
import com.google.gson.JsonParser
import money.format.formatRubles
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestName
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.backend.BackendServer
import testing.signInToMain

/** J16 (from the profile), J27–J33 from MainActivity's profile tab against the backend stand-in (J26 is the tab itself). */
@RunWith(RobolectricTestRunner::class)
class ProfileScreensTest {
    /**
     * An empty compose rule hosts no content of its own; every screen comes from the activity that
     * signInToMain launches.
     */
    @get:Rule val ui = createEmptyComposeRule()
    @get:Rule val testName = TestName()
    /**
     * Lazy because seed() reads testName, which only has a method name once the test runs;
     * building the server in the constructor would always get the default seed. Port 0 lets the OS
     * pick a free port.
     */
    private val backend by lazy {
        BackendServer(0, seed()).start().also { System.setProperty("npd.backend.url", it.baseUrl) }
    }
    private val app get() = ApplicationProvider.getApplicationContext<App>()

    /**
     * Clearing the property keeps a finished test's server address from reaching the next test's
     * app.
     */
    @After fun stop() {
        backend.stop()
        System.clearProperty("npd.backend.url")
    }

    /** The seed, with the contractor's money box unconnected, or the tax service not bound, for the tests of those. */
    private fun seed(): File {
        // The path is resolved against the working directory of the test run, and the file on disk
        // is never edited.
        val seed = File("stubs/backend/seed.json")
        // The parsed tree is a separate copy, so the removals and additions below change only what
        // gets written to the temp file.
        val json = JsonParser.parseString(seed.readText()).asJsonObject
        // Only the first entry of the users array is changed; the tests rely on signing in as that
        // user.
        val user = json.getAsJsonArray("users")[0].asJsonObject
        // Any other test returns the original file unchanged, so no temp file is written for it.
        when (testName.methodName) {
            "connectMoneybox" -> user.apply { remove("moneybox"); addProperty("moneybox_enabled", false) }
            "bindError" -> user.addProperty("grant_nalogru_permissions", false)
            else -> return seed
        }
        // deleteOnExit removes the file when the JVM exits, not when the test ends.
        return File.createTempFile("seed", ".json").apply { deleteOnExit(); writeText(json.toString()) }
    }

    private fun s(id: Int) = app.getString(id)
    /**
     * The substring match lets a surname find a full name. fetchSemanticsNodes returns a list
     * rather than asserting, so it can be polled inside waitUntil.
     */
    private fun shown(text: String) = ui.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String) = ui.waitUntil(15_000) { shown(text) }
    /**
     * tap waits with a substring match but clicks the first exact match, so text that appears only
     * inside a longer label passes the wait and then fails the click. OnClick is sent as a
     * semantics action, so the node does not need to be on screen.
     */
    private fun tap(text: String) = waitFor(text).also { ui.onAllNodesWithText(text).onFirst().performSemanticsAction(SemanticsActions.OnClick) }

    /** Signs in as in ShellJobsTest and opens the profile tab (J26: the name shows). */
    private fun openProfile() {
        ui.signInToMain(backend)
        // The third selectable node is taken as the profile tab, so this depends on the order of
        // the tab bar.
        ui.onAllNodes(isSelectable())[2].performClick()
        waitFor("Иванов")
    }

    /** Taps one of the profile's entries. */
    private fun openFromProfile(entry: Int) {
        openProfile()
        tap(s(entry))
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text is laid out for real, so the tap lands on the link
    @Test // J30: the FAQ opens with the subtitle of its general page; J35: a tap on an answer's link opens it
    fun faq() {
        openFromProfile(R.string.faq)
        waitFor("Ответы на частые вопросы")
        val linked = hasText("«Мой налог»", substring = true)
        // The first scrollable container is scrolled until an answer containing the quoted text is
        // composed, because lazy lists do not compose items that are off screen.
        ui.onAllNodes(hasScrollToIndexAction()).onFirst().performScrollToNode(linked)
        val answer = ui.onAllNodes(linked).onFirst()
        val layouts = mutableListOf<TextLayoutResult>()
        // The action hands the node's text layout to the callback, which collects it into layouts.
        answer.performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layouts) }
        // This is the box of the first character of the link text, so a click at its centre lands
        // inside the link span. If the text is absent, indexOf returns -1 and getBoundingBox
        // throws.
        val link = layouts[0].getBoundingBox(layouts[0].layoutInput.text.indexOf("Мой налог"))
        answer.performTouchInput { click(link.center) }
        // The sequence drains every intent the shadow app has recorded and keeps the last one,
        // which is the link's. last() throws if nothing was started.
        val opened = generateSequence { shadowOf(app).nextStartedActivity }.last()
        assertEquals(Intent.ACTION_VIEW to "https://lknpd.nalog.ru", opened.action to opened.dataString)
    }

    @Test // J31: a typed message is sent and thanked for; input past 200 characters is refused
    fun feedback() {
        openFromProfile(R.string.feedback)
        waitFor(s(R.string.feedback_description))
        // 201 characters, one past the limit the test checks.
        ui.onAllNodes(hasSetTextAction()).onFirst().performTextInput("а".repeat(201))
        // Passes only if the field did not keep all 201 characters.
        assertFalse(shown("а".repeat(201)))
        ui.onAllNodes(hasSetTextAction()).onFirst().performTextInput("Всё удобно")
        tap(s(R.string.feedback_submit))
        waitFor("Благодарим вас за обратную связь!")
    }

    @Test // J28: the requisites screen shows the seed's bank, looked up by its BIK, and the saved BIK and account, grouped
    fun bankRequisites() {
        openFromProfile(R.string.your_account)
        waitFor(s(R.string.bik))
        // Both the looked-up bank name and the grouped numbers below must appear on the same
        // screen.
        waitFor("Сбербанк")
        waitFor("044 525 225")
        waitFor("4081 7810 0999 1000 4312")
    }

    @Test // J32: the documents screen shows the offer and the paged receipts
    fun documents() {
        openFromProfile(R.string.documents_title)
        waitFor(s(R.string.public_offer))
        waitFor(s(R.string.documents_receipts))
    }

    @Test // J29: the money box shows its cash and opens a money-box event's details
    fun moneyBox() {
        openFromProfile(R.string.tax_title)
        // The amount is formatted with the app's own formatRubles, so the match does not depend on
        // separators or the currency sign.
        waitFor(formatRubles(1250.0))
        tap("Оплатите налог с поступления")
        waitFor(s(R.string.not_enough_cash_description_text))
    }

    @Test // J16: an unconnected money box is connected from the profile with a Russian passport; «Готово» leads back to the profile
    fun connectMoneybox() {
        openFromProfile(R.string.tax_title)
        tap(s(R.string.moneybox_russia_dat))
        tap(s(R.string.moneybox_country_go_next))
        waitFor(s(R.string.moneybox_go_next))
        val fields = ui.onAllNodes(hasSetTextAction())
        // The values go into the editable fields in the order they appear on screen, so reordering
        // the form changes which field gets which value.
        listOf("4510123456", "01062010", "г. Москва", "14051990", "г. Москва, ул. Тверская, д. 1")
            .forEachIndexed { i, text -> fields[i].performTextInput(text) }
        tap(s(R.string.moneybox_go_next))
        waitFor(s(R.string.moneybox_success_content))
        // Requiring a click action picks the button rather than another text node with the same
        // label.
        ui.onAllNodes(hasClickAction() and hasText(s(R.string.moneybox_success_button))).onFirst().performClick()
        // Back on the profile means the success text is gone and the surname is showing again.
        ui.waitUntil(15_000) { !shown(s(R.string.moneybox_success_content)) && shown("Иванов") }
    }

    @Test // J33: the profile's "not bound" notice opens the bind error screen, whose resend reaches the tax service
    fun bindError() {
        openFromProfile(R.string.bind_error_title)
        tap(s(R.string.resend_binding))
        waitFor("Запрос отправлен")
    }

    @Test // J27: the edit button opens the filled-in form, which is saved with the "saved" message
    fun editProfile() {
        openProfile()
        // The first clickable node of the profile screen is taken as the edit button.
        ui.onAllNodes(hasClickAction())[0].performSemanticsAction(SemanticsActions.OnClick)
        tap(s(R.string.save))
        waitFor("Профиль сохранен")
    }
}
