/*
 * Starts a local HTTP server whose /expired path answers 401 with no body and no WWW-Authenticate
 * header. It sends one request there through the app's OkHttpClient, taken from Kodein by its tag.
 * With expiry handling enabled, the test expects the client to hand back a 200 whose body carries
 * code 401 and to leave the domain-login flag unset. Once the main looper has run,
 * MainActivityViewModel must report the session as expired. The server is stopped after each test.
 */
package com.belbemex.bank.npd.shell

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.auth.session.SessionExpiryInterceptor
import app.npd.main.MainActivityViewModel
import com.belbemex.bank.npd.App
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.Executors
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * J10 (the backend's own 401: session expired, not a gateway's login challenge) through the app's HTTP client, against
 * a server on this machine (J2 itself: ShellJobsTest.domainLoginGate).
 */
@RunWith(RobolectricTestRunner::class)
class DomainLoginAndExpiryTest {
    private val app get() = ApplicationProvider.getApplicationContext<App>()
    /**
     * Port 0 lets the system pick a free port; url() reads the actual one from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        executor = Executors.newFixedThreadPool(2)
        // -1 sends no body, and no challenge header is added, which sets this 401 apart from a
        // gateway's login request.
        createContext("/expired") { ex -> ex.sendResponseHeaders(401, -1); ex.close() }
        start()
    }
    private val client get() = app.kodein.direct.instance<OkHttpClient>("auth-header-and-session-header-in-http-calls")
    private fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    @After fun stop() {
        server.stop(0)
    }

    @Test // J10: a 401 without the challenge goes to SessionExpiryInterceptor, which sends the app back to splash
    fun sessionExpiryIsNotTakenForDomainLogin() {
        val mainViewModel = app.kodein.direct.instance<MainActivityViewModel>()
        app.kodein.direct.instance<SessionExpiryInterceptor>().enableExpiryHandling()
        val response = client.newCall(Request.Builder().url(url("/expired")).build()).execute()
        assertEquals(200, response.code)
        assertTrue(response.body!!.string().contains("\"code\":401"))
        assertFalse(App.needDomainLogin.value)
        // The expiry reaches the view model through work posted to the main looper, so the looper
        // is drained before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(mainViewModel.sessionExpired.value)
    }
}
