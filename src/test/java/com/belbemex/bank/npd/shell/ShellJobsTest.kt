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
import okhttp3.Authenticator
import okhttp3.Credentials
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import org.junit.After
import org.junit.Assert.assertEquals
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
        ui.onAllNodes(isSelectable())[2].performClick()
        waitFor("Иванов")
        activity.newIntent(Intent(app, MainActivity::class.java).putExtra("notification", true).putExtra("link", TaskLinks.task("t1")))
        waitFor("Доставить коробки с образцами по трём адресам в центре")
    }

    @Test // J25: a push becomes a notification whose intent, handed to MainActivity, opens the linked task
    fun pushOpensItsDestination() {
        val activity = signIn()
        Robolectric.buildService(NpdFirebaseMessagingService::class.java).create().get().onMessageReceived(
            RemoteMessage(Bundle().apply {
                putString("payload", """{"message":{"title":"Задание","text":"Новое задание"}}""")
                putString("data", """{"type":"contractor_task","task_id":"t2"}""")
            })
        )
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        activity.newIntent(shadowOf(notification.contentIntent).savedIntent)
        waitFor("Помыть окна в офисе на 2 этаже, 12 окон")
    }

    @Test // J10: the backend no longer knows the session → 401 → splash → PIN screen
    fun expiredSessionReturnsToPin() {
        signIn()
        SessionInterceptor.clearSession()
        runBlocking { app.kodein.direct.instance<ProfileApi>().getProfile() }
        waitFor(s(R.string.pin_verify_title))
    }

    @Test // J2: a gateway's Basic challenge shows the employee login; what is typed there answers it and the app returns
    fun domainLoginGate() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        ui.waitUntil(15_000) { shown(s(R.string.got_it)) || shown(s(R.string.on_boarding_screen1_button)) }
        val request = Request.Builder().url(backend.baseUrl).build()
        val challenge = Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(401).message("Unauthorized")
            .header("WWW-Authenticate", "Basic realm=\"corp\"").build()
        var answered: Request? = null
        val network = Thread { answered = app.kodein.direct.instance<Authenticator>("domain-login").authenticate(null, challenge) }
        network.start()
        waitFor("Авторизация сотрудника")
        ui.onAllNodes(hasSetTextAction())[0].performTextInput("employee")
        ui.onAllNodes(hasSetTextAction())[1].performTextInput("pass")
        tap("OK")
        network.join(10_000)
        assertEquals(Credentials.basic("employee", "pass"), answered?.header("Authorization"))
        ui.waitUntil(15_000) { shown(s(R.string.got_it)) || shown(s(R.string.on_boarding_screen1_button)) }
    }
}
