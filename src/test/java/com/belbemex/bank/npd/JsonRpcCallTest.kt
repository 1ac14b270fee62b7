/*
 * Runs the auth API against a local HTTP server that returns three canned JSON-RPC replies in
 * turn. It checks the success result, the mapping of two error codes to typed errors, one message
 * resource, and the RPC method name sent each time. A system property points the app at the
 * server, and it is cleared afterwards.
 */
package com.belbemex.bank.npd

import androidx.test.core.app.ApplicationProvider
import arrow.core.Either
import auth.service.PublicAuthApi
import com.belbemex.bank.npd.auth.api.AuthError
import com.belbemex.bank.npd.auth.api.RequestOtpParams
import com.belbemex.bank.npd.core.network.ErrorMessageMapper
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class JsonRpcCallTest {

    @Test
    fun rpcCallReturnsResultOrMappedError() {
        // The queued answers are used one per request, in call order, so a fourth request would
        // make removeFirst throw inside the handler.
        val answers = ArrayDeque(listOf(
            """{"id":"1","jsonrpc":"2.0","result":{"auth_method":"smsotp","otp_number":"1","otp_token":"t","sent":true}}""",
            """{"id":"2","jsonrpc":"2.0","error":{"code":"6001","message":"Validation error","data":{"errors":[{"code":"auth_service_error_4000","message":"Too many constraints"}]}}}""",
            """{"id":"3","jsonrpc":"2.0","error":{"code":"6001","message":"Validation error","data":{"errors":[{"code":"auth_service_error_4300","message":"User not found"}]}}}""",
        ))
        val methods = mutableListOf<String>()
        // Port 0 lets the system choose a free loopback port, which is read back from
        // server.address below.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            methods += Regex("\"method\":\"(\\w+)\"").find(exchange.requestBody.reader().readText())!!.groupValues[1]
            val body = answers.removeFirst().toByteArray()
            // The length is declared up front, and it matches the single write below.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        // The app reads its backend address from this setting on first use.
        System.setProperty("npd.backend.url", "http://127.0.0.1:${server.address.port}/")
        try {
            val api = ApplicationProvider.getApplicationContext<App>().kodein.direct.instance<PublicAuthApi>()
            // requestOtp is suspending, so runBlocking drives each call from the test thread.
            val ok = runBlocking { api.requestOtp(RequestOtpParams(value = "+79001234567")) }
            assertEquals("t", (ok as Either.Right).value.otpToken)
            val failed = runBlocking { api.requestOtp(RequestOtpParams(value = "+79001234567")) }
            val error = (failed as Either.Left).value
            // The reply whose errors list holds auth_service_error_4000 must map to
            // AuthError.Constraints.
            assertEquals(AuthError.Constraints, error)
            assertEquals(R.string.otp_sms_constraints_error, ErrorMessageMapper.mapError(error).resId)
            // An error whose class reads meta, sent without meta, takes the class's default.
            val notFound = runBlocking { api.requestOtp(RequestOtpParams(value = "+79001234567")) }
            assertEquals(AuthError.UserNotFound(), (notFound as Either.Left).value)
            // All three calls must have used the same RPC method.
            assertEquals(List(3) { "second_factor_auth" }, methods)
        } finally {
            // These run in finally, so a failed assertion leaves neither the property set nor the
            // server running for later tests.
            System.clearProperty("npd.backend.url")
            server.stop(0)
        }
    }
}
