package com.belbemex.bank.npd.events

import android.content.Intent
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import com.google.gson.JsonParser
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
import org.robolectric.android.controller.ActivityController
import stubs.backend.BackendServer
import testing.signInToMain

/** J23 feed and J24 event details from MainActivity against the backend stand-in (seeded contractor c1: 5 unread and 52 added, money-box events stay out of the feed). */
@RunWith(RobolectricTestRunner::class)
class EventsTest {
    @get:Rule val ui = createEmptyComposeRule()
    /**
     * The property has to be set before the app resolves the backend URL; field initialisers run
     * before the test method and so before any activity.
     */
    private val backend = BackendServer(0, seed()).start()
        .also { System.setProperty("npd.backend.url", it.baseUrl) }

    /** The seed with 52 more unread FNS messages, "Событие 1" newest, older than the seeded unread task events. */
    private fun seed(): File {
        // The path is relative to the working directory, so the test must run from the module
        // root.
        val json = JsonParser.parseString(File("stubs/backend/seed.json").readText()).asJsonObject
        val events = json.getAsJsonArray("users")[0].asJsonObject.getAsJsonArray("events")
        // The first event of the first user is the template: the copies keep its type and other
        // fields and change only the id, title, read flag and time.
        val fns = events[0].asJsonObject
        (1..52).forEach { i ->
            events.add(fns.deepCopy().apply {
                addProperty("id", 100 + i); addProperty("title", "Событие $i"); addProperty("is_read", false)
                // Minutes before 02:00: i = 1 gives 119 → 01:59 and i = 52 gives 68 → 01:08, so a
                // higher number is older.
                addProperty("created_at", "2024-06-30T%02d:%02d:00Z".format((120 - i) / 60, (120 - i) % 60))
            })
        }
        // A read requisites event with id 9, opened later both from the feed and through a link.
        events.add(JsonParser.parseString("""{"id": 9, "owner_id": "c1", "type": "ContractorUpdatedBankCredentialsEvent", "title": "Реквизиты обновлены",
            "is_read": true, "created_at": "2024-05-01T09:00:00Z", "text": "Банковские реквизиты сохранены", "attrs": {}}"""))
        // The temp file is removed when the JVM exits; its path is what the backend is started on.
        return File.createTempFile("seed", ".json").apply { deleteOnExit(); writeText(json.toString()) }
    }
    private val app get() = ApplicationProvider.getApplicationContext<App>()

    @After fun stop() {
        backend.stop()
        System.clearProperty("npd.backend.url")
    }

    private fun s(id: Int, vararg args: Any) = app.getString(id, *args)
    /**
     * Matching by substring also finds labels built around the text, and fetching nodes returns
     * empty instead of throwing when nothing matches.
     */
    private fun shown(text: String) = ui.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String) = ui.waitUntil(15_000) { shown(text) }
    /**
     * Waits first, then clicks the first match, because the same text can appear in several nodes.
     */
    private fun tap(text: String) = waitFor(text).also { ui.onAllNodesWithText(text).onFirst().performClick() }

    /** Splash → onboarding → phone → code → new PIN → main screen, then the notifications tab. */
    private fun openFeed(): ActivityController<MainActivity> {
        val activity = ui.signInToMain(backend)
        // The second selectable node is taken as the notifications tab, so this index depends on
        // the bottom bar's order.
        ui.onAllNodes(isSelectable())[1].performClick()
        return activity
    }

    @Test // J23 unread count and paged feed, a task event opens its task and is marked read; J24 a requisites event's and an FNS event's details
    fun feedOpensEventDetailsAndMarksItRead() {
        val activity = openFeed()
        // 57 = 5 seeded unread events + 52 added ones.
        waitFor(s(R.string.events_unread, 57))
        // The read events follow the unread ones, pages later, below the fold of the list.
        val list = ui.onAllNodes(hasScrollToIndexAction()).onFirst()
        // Scrolling fails until the page holding the node has loaded, so it is retried inside
        // waitUntil.
        ui.waitUntil(15_000) { runCatching { list.performScrollToNode(hasText("Сообщение от ФНС")) }.isSuccess }
        // Each event shows once: the two task events, then the 52 messages, the last of them in row 54.
        list.performScrollToIndex(53)
        waitFor("Событие 52")
        list.performScrollToIndex(0)
        tap("Вам назначено задание")
        waitFor("Генеральная уборка офиса 120 м²")
        // Back is pressed on the UI thread through runOnIdle, which returns to the feed.
        ui.runOnIdle { activity.get().onBackPressedDispatcher.onBackPressed() }
        // 56: opening the task event marked it read, so the count drops by one.
        waitFor(s(R.string.events_unread, 56))
        ui.waitUntil(15_000) { runCatching { list.performScrollToNode(hasText("Реквизиты обновлены")) }.isSuccess }
        tap("Реквизиты обновлены")
        // The feed row shows the text too: the details show it once the feed is gone.
        ui.waitUntil(15_000) { !shown(s(R.string.events_unread, 56)) && shown("Банковские реквизиты сохранены") }
        // A notification intent delivered to the running activity; its link names event 1 with
        // task_id=no_task, and the FNS event's details open.
        activity.newIntent(Intent(app, MainActivity::class.java).putExtra("notification", true).putExtra("link", "npd-main://event/details/1?task_id=no_task"))
        // The FNS label is matched exactly here, not as a substring.
        ui.waitUntil(15_000) { ui.onAllNodesWithText(s(R.string.fns)).fetchSemanticsNodes().isNotEmpty() }
        waitFor("Вы поставлены на учёт как плательщик НПД")
        // A link without task_id opens the event's details too.
        activity.newIntent(Intent(app, MainActivity::class.java).putExtra("notification", true).putExtra("link", "npd-main://event/details/9"))
        waitFor("Банковские реквизиты сохранены")
    }
}
