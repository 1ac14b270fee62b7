package com.belbemex.bank.npd.events

import android.app.NotificationManager
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.auth.session.SessionInteractor
import app.npd.main.MainActivityViewModel
import com.belbemex.bank.npd.App
import com.belbemex.bank.npd.fcm.service.NpdFirebaseMessagingService
import com.belbemex.bank.npd.main.MainActivity
import com.google.firebase.messaging.RemoteMessage
import app.fcm.FcmTokenInteractor
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer

/** J23 feed, J25 push and FCM token, against the backend stand-in (seeded contractor "ivanov"). */
@RunWith(RobolectricTestRunner::class)
class EventsTest {
    private val server = BackendServer(0).start()
    private lateinit var app: App

    @Before
    fun signIn() {
        System.setProperty("npd.backend.url", server.baseUrl)
        app = ApplicationProvider.getApplicationContext()
        runBlocking { app.kodein.direct.instance<SessionInteractor>().authorizeByLoginPassword("ivanov", "secret1") }
    }

    @After
    fun stop() = server.stop()

    private fun <T> await(value: () -> T?): T {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(50)
        }
        error("no result")
    }

    private fun EventsViewModel.unread(): Int {
        events.resetReplayCache()
        onLoadData()
        return await { (events.replayCache.firstOrNull() as? EventsState.EventsLoaded)?.totalUnread }
    }

    @Test
    fun unreadCountDropsAfterOpeningAnEvent() {
        val viewModel = app.kodein.direct.instance<EventsViewModel>()
        val before = viewModel.unread()
        viewModel.onReadEvent(6)
        await { viewModel.unread().takeIf { it < before } }.let { assertEquals(before - 1, it) }
    }

    @Test
    fun pushOpensEventDetailsInMainActivity() {
        Robolectric.setupService(NpdFirebaseMessagingService::class.java).onMessageReceived(
            RemoteMessage.Builder("npd@fcm.googleapis.com")
                .addData("payload", """{"message":{"title":"Сообщение от ФНС","text":"Постановка на учёт"}}""")
                .addData("data", """{"feed_event_id":"1","type":"fns_event"}""")
                .build()
        )
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("npd_main", notification.channelId)
        val intent = shadowOf(notification.contentIntent).savedIntent
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().newIntent(intent).get()
        val destinations = ViewModelProvider(activity)[MainActivityViewModel::class.java].destinations
        assertEquals(Uri.parse("npd-main://event/details/1?task_id=no_task"), await { destinations.replayCache.firstOrNull() })
    }

    @Test
    fun newTokenReachesBackend() {
        val job = CoroutineScope(Dispatchers.IO).launch { app.kodein.direct.instance<FcmTokenInteractor>().fcmTokenFlow().collect() }
        Robolectric.setupService(NpdFirebaseMessagingService::class.java).onNewToken("token-1")
        val known = { server.backend.call("delete_fcm_token", JsonObject().apply { addProperty("value", "token-1") }, "c1", "").asBoolean }
        await { known().takeIf { it } }
        job.cancel()
    }
}
