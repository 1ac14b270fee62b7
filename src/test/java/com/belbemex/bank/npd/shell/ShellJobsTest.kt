package com.belbemex.bank.npd.shell

import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import app.auth.session.SessionInterceptor
import app.moneybox.ProfileApi
import com.belbemex.bank.npd.App
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.fcm.service.NpdFirebaseMessagingService
import com.belbemex.bank.npd.main.MainActivity
import com.google.firebase.messaging.RemoteMessage
import deeplink.TaskLinks
import kotlinx.coroutines.runBlocking
import java.io.File
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.Executors
import okhttp3.Credentials
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.backend.BackendServer
import testing.signInToMain

/**
 * J2, J10, J18 and J25 from MainActivity against the backend stand-in; J1 and J3 are the way to the phone screen
 * (the update dialog at start is in SignInTest, the APK download in LaunchAndUpdateTest).
 */
@RunWith(RobolectricTestRunner::class)
class ShellJobsTest {
    @get:Rule val ui = createEmptyComposeRule()
    private var backend = start(File("stubs/backend/seed.json").readText())
    private val app get() = ApplicationProvider.getApplicationContext<App>()

    private fun start(seed: String) = BackendServer(0, File.createTempFile("seed", ".json").apply { writeText(seed) }).start()
        .also { System.setProperty("npd.backend.url", it.baseUrl) }

    @After fun stop() {
        backend.stop()
        System.clearProperty("npd.backend.url")
        // needDomainLogin and domainLoginPass belong to App's companion, not to an instance, so
        // they are reset here for the next test.
        App.needDomainLogin.value = false
        App.domainLoginPass.value = null
    }

    private fun s(id: Int) = app.getString(id)
    private fun shown(text: String) = ui.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String) = ui.waitUntil(15_000) { shown(text) }
    private fun tap(text: String) = waitFor(text).also { ui.onAllNodesWithText(text).onFirst().performClick() }

    /** Splash → onboarding → phone → code → new PIN (fingerprint declined) → main screen on the tasks tab. */
    private fun signIn(): ActivityController<MainActivity> = ui.signInToMain(backend)

    @Test // J18: the bottom navigation switches tabs; a link in a notification intent opens its destination
    fun bottomNavigationAndDeepLink() {
        val activity = signIn()
        // The third selectable node is the tab that shows the seeded contractor's name.
        ui.onAllNodes(isSelectable())[2].performClick()
        waitFor("Иванов")
        // newIntent delivers the intent to the running activity, as tapping a notification would.
        activity.newIntent(Intent(app, MainActivity::class.java).putExtra("notification", true).putExtra("link", TaskLinks.task("t1")))
        waitFor("Доставить коробки с образцами по трём адресам в центре")
    }

    @Test // J25: a push becomes a notification whose intent, handed to MainActivity, opens the linked task
    fun pushOpensItsDestination() {
        val activity = signIn()
        // The service is created through Robolectric, so onMessageReceived can be called directly
        // without FCM.
        val service = Robolectric.buildService(NpdFirebaseMessagingService::class.java).create().get()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // One with neither payload nor data still shows, and opens the app without a link.
        service.onMessageReceived(RemoteMessage(Bundle()))
        // single() also checks that exactly one notification has been posted so far.
        assertFalse(shadowOf(notifications.allNotifications.single().contentIntent).savedIntent.hasExtra("link"))
        service.onMessageReceived(
            RemoteMessage(Bundle().apply {
                putString("payload", """{"message":{"title":"Задание","text":"Новое задание"}}""")
                putString("data", """{"type":"contractor_task","task_id":"t2"}""")
            })
        )
        // single() again: the second message replaced the first notification instead of adding
        // one.
        val notification = notifications.allNotifications.single()
        // The pending intent's saved intent is what the system would deliver on a tap.
        activity.newIntent(shadowOf(notification.contentIntent).savedIntent)
        waitFor("Помыть окна в офисе на 2 этаже, 12 окон")
    }

    @Test // J10: the backend no longer knows the session → 401 → splash → PIN screen
    fun expiredSessionReturnsToPin() {
        signIn()
        // With the session cleared, the next request carries none, and the backend answers 401.
        SessionInterceptor.clearSession()
        // Any authorised call would do; this one makes the interceptor see the 401.
        runBlocking { app.kodein.direct.instance<ProfileApi>().getProfile() }
        waitFor(s(R.string.pin_verify_title))
    }

    /**
     * A corporate gateway in front of the stand-in: every request without the employee's credentials gets
     * `401` with a Basic challenge; the others are passed on.
     */
    private fun gateway(target: String) = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        val client = OkHttpClient()
        executor = Executors.newFixedThreadPool(4)
        createContext("/") { ex ->
            if (ex.requestHeaders.getFirst("Authorization") != Credentials.basic("employee", "pass")) {
                ex.responseHeaders.add("WWW-Authenticate", "Basic realm=\"corp\"")
                ex.sendResponseHeaders(401, -1)
            } else {
                // Only POST bodies are forwarded; other methods get null, which OkHttp requires
                // for GET.
                val body = ex.requestBody.readBytes().takeIf { ex.requestMethod == "POST" }?.toRequestBody()
                // The request URI is appended to the target with its trailing slash removed, so a
                // target ending in "/" plus "/api/x" gives no double slash.
                val request = Request.Builder().url(target.trimEnd('/') + ex.requestURI).method(ex.requestMethod, body)
                // Host is dropped so that OkHttp sets the target's own, and Content-length (as the
                // JDK server capitalises it) is dropped because OkHttp computes it from the body.
                ex.requestHeaders.filterKeys { it != "Host" && it != "Content-length" }.forEach { (k, v) -> v.forEach { request.addHeader(k, it) } }
                client.newCall(request.build()).execute().use { r ->
                    r.headers.filter { (k, _) -> k !in setOf("Content-Length", "Transfer-Encoding") }.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
                    val bytes = r.body!!.bytes()
                    // -1 means no body; otherwise the length is fixed to the number of bytes read.
                    ex.sendResponseHeaders(r.code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
                    ex.responseBody.write(bytes)
                }
            }
            // Closing ends the exchange on both paths.
            ex.close()
        }
        start()
    }

    @Test // J2: the gateway challenges the first request → the gate; a refused password → the gate again; the phone sign-in then goes through it
    fun domainLoginGate() {
        val gate = gateway(backend.baseUrl)
        // Set before the activity is built, so the app sends everything to the gateway and not
        // straight to the backend.
        System.setProperty("npd.backend.url", "http://127.0.0.1:${gate.address.port}/")
        fun login(password: String) {
            waitFor("Авторизация сотрудника")
            // The first and second editable fields are taken as the login and the password.
            ui.onAllNodes(hasSetTextAction())[0].performTextReplacement("employee")
            ui.onAllNodes(hasSetTextAction())[1].performTextReplacement(password)
            assertFalse(shown(password)) // masked
            tap("OK")
        }
        try {
            Robolectric.buildActivity(MainActivity::class.java).setup()
            login("wrong")
            // The refused credentials are dropped and the gate shows again.
            ui.waitUntil(15_000) { App.domainLoginPass.value == null && shown("Авторизация сотрудника") }
            login("pass")
            // Either a got_it prompt or onboarding can come first, so the test waits for both and
            // dismisses got_it only when it shows.
            ui.waitUntil(15_000) { shown(s(R.string.got_it)) || shown(s(R.string.on_boarding_screen1_button)) }
            if (shown(s(R.string.got_it))) tap(s(R.string.got_it))
            tap(s(R.string.on_boarding_screen1_button))
            tap(s(R.string.on_boarding_screen2_button))
            waitFor(s(R.string.login_phone_next))
            // The phone is typed into the first editable field; reaching the OTP resend text shows
            // that the code request went through the gateway.
            ui.onAllNodes(hasSetTextAction()).onFirst().performTextInput("9990000001")
            tap(s(R.string.login_phone_next))
            waitFor(s(R.string.otp_sms_resend))
        } finally {
            // The gateway is stopped even when a wait times out.
            gate.stop(0)
        }
    }
}
