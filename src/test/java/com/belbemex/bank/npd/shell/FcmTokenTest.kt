package com.belbemex.bank.npd.shell

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.auth.session.OtpSessionCreator
import app.auth.session.SessionInterceptor
import app.npd.main.MainScreenViewModel
import arrow.core.Either
import com.belbemex.bank.npd.App
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import storage.AppPreferences
import stubs.backend.BackendServer

/** J25, token side: while the main screen is shown each new FCM token is registered and the previous one deleted. */
@RunWith(RobolectricTestRunner::class)
class FcmTokenTest {
    private val backend = BackendServer(0).start().also { System.setProperty("npd.backend.url", it.baseUrl) }
    private val app get() = ApplicationProvider.getApplicationContext<App>()

    @After fun stop() {
        // The session is kept by SessionInterceptor itself, not by the test's application, so it
        // is cleared here to keep later tests signed out.
        SessionInterceptor.clearSession()
        backend.stop()
        System.clearProperty("npd.backend.url")
    }

    private fun waitUntil(condition: () -> Boolean) {
        // Polls for up to 10 s, running main-looper work every 20 ms; on timeout it returns
        // without failing, and the asserts below report the failure.
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun deleteOnBackend(token: String) =
        backend.backend.call("delete_fcm_token", JsonObject().apply { addProperty("value", token) }, "c1", "")!!.asBoolean

    @Test
    fun newTokenReplacesTheRegisteredOne() {
        val kodein = app.kodein.direct
        // Login has to succeed: the cast fails the test if the result is Left.
        val session = runBlocking { OtpSessionCreator(kodein.instance(), kodein.instance()).loginWithPassword("ivanov", "secret1") }
        SessionInterceptor.updateSession((session as Either.Right).value)
        val prefs = kodein.instance<AppPreferences>()
        val tokens = kodein.instance<MutableStateFlow<String?>>(App.fcmTokenConsumerTag)

        // Started before the first token is pushed, as if the main screen were showing.
        kodein.instance<MainScreenViewModel>().onLoadData()
        tokens.value = "token-1"
        waitUntil { prefs.fcmToken == "token-1" }
        // Waiting for token-1 first means the test checks a replacement and not only a single
        // registration.
        tokens.value = "token-2"
        waitUntil { prefs.fcmToken == "token-2" }

        assertEquals("token-2", prefs.fcmToken)
        assertEquals(false, deleteOnBackend("token-1"))
        assertEquals(true, deleteOnBackend("token-2"))
    }
}
