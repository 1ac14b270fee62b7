/*
 * Drives the tasks screens of MainActivity end to end under Robolectric, against a fresh local
 * BackendServer whose address is handed over through the npd.backend.url system property. Each
 * test signs in through signInToMain, lands on the task list and moves through the screens by
 * waiting for text and then tapping it. These tests cover the list, the details with take in job
 * and decline, receipt download and cancellation, and the price filter. The server is stopped and
 * the property cleared after every test.
 */
package tasks

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import com.belbemex.bank.npd.App
import com.belbemex.bank.npd.R
import money.format.formatRubles
import com.belbemex.bank.npd.main.MainActivity
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendServer
import testing.signInToMain

/**
 * J19, J20 (filter screen) and J21 from MainActivity against the backend stand-in: the list, a task's details with take in job; sign-in as
 * in SignInTest; J22 the done tab's receipt view.
 */
@RunWith(RobolectricTestRunner::class)
class TasksScreensTest {
    @get:Rule val ui = createEmptyComposeRule()
    /**
     * Built eagerly because every test here uses the default seed.
     */
    private val backend = BackendServer(0).start().also { System.setProperty("npd.backend.url", it.baseUrl) }
    private val app get() = ApplicationProvider.getApplicationContext<App>()

    @After fun stop() {
        backend.stop()
        System.clearProperty("npd.backend.url")
    }

    private fun s(id: Int, vararg args: Any) = app.getString(id, *args)
    private fun shown(text: String) = ui.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String) = ui.waitUntil(15_000) { shown(text) }
    /**
     * Unlike the wait-then-click helper on the profile screens, this one clicks the first
     * substring match, so part of a longer label is enough.
     */
    private fun tap(text: String) = waitFor(text).also { ui.onAllNodesWithText(text, substring = true).onFirst().performSemanticsAction(SemanticsActions.OnClick) }

    private fun signedInAtTasks() {
        ui.signInToMain(backend)
    }

    @Test // J19 list → J21 details, take in job → the task is in work
    fun listDetailsTakeInJob() {
        signedInAtTasks()
        // Opens the task's details; EX-1001 is its displayed id.
        tap("Курьерская доставка образцов")
        waitFor("EX-1001")
        tap(s(R.string.take_in_job))
        waitFor(s(R.string.task_done))
    }

    @Test // J21 a task awaiting assignment → can't complete → «Да, отказаться» declines it: back on the list, it is no longer mine
    fun declineTask() {
        signedInAtTasks()
        tap(s(R.string.tasks_in_work))
        tap("Погрузка мебели")
        tap(s(R.string.cant_complete_task))
        tap("Да, отказаться")
        // The decline is complete once both the button and the assignment notice are gone.
        ui.waitUntil(15_000) { !shown(s(R.string.cant_complete_task)) && !shown("Назначение подтверждается заказчиком") }
        waitFor("Фотосъёмка мероприятия")
    }

    /** The done tab's paid task with a receipt. */
    private fun openDoneTask() {
        signedInAtTasks()
        tap(s(R.string.tasks_done))
        waitFor("Фотосъёмка мероприятия")
        // All three lists stay composed (exchange, in work, done): the done list is the third.
        ui.onAllNodes(hasScrollToIndexAction())[2].performScrollToNode(hasText("Доставка документов в офис", substring = true))
        tap("Доставка документов в офис")
    }

    @Test // J19 done tab → J21 download receipt → J22 receipt view
    fun doneTaskReceipt() {
        openDoneTask()
        tap(s(R.string.download_receipt))
        waitFor(s(R.string.task_receipt_open_gallery))
    }

    @Test // J21 done task → cancel its receipt for a refund → the task says the receipt is cancelled
    fun cancelReceipt() {
        openDoneTask()
        tap(s(R.string.task_receipt_decline))
        tap(s(R.string.task_receipt_decline_reason_refund))
        // The sheet's button comes after the screen's one of the same text.
        ui.onAllNodesWithText(s(R.string.cancel_receipt)).onLast().performSemanticsAction(SemanticsActions.OnClick)
        waitFor(s(R.string.task_hint_receipt_cancelled))
    }

    @Test // J20 list → filter screen: the first price band (0–100 ₽) drops the region's only task (2 500 ₽)
    fun filterDropsTask() {
        signedInAtTasks()
        waitFor("Курьерская доставка образцов")
        // The filter icon is the tasks screen's one clickable node with neither text nor description.
        val bare = SemanticsMatcher("no text") { SemanticsProperties.Text !in it.config && SemanticsProperties.ContentDescription !in it.config }
        ui.onAllNodes(hasClickAction() and bare).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        waitFor(s(R.string.filter_title))
        // The band's label is built from the same resource and formatRubles call that the screen
        // uses, so the exact text match holds.
        val firstBand = s(R.string.price_range, formatRubles(0.0, true), formatRubles(100.0, true))
        ui.onAllNodes(hasClickAction() and hasText(firstBand)).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        tap(s(R.string.apply))
        // The message for an empty list under active filters shows that the 2 500 ₽ task was
        // filtered out.
        waitFor(s(R.string.no_tasks_active_filters))
    }
}
