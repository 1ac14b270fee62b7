/*
 * OkHttp interceptor that, once expiry handling is enabled, replaces a 401 response with a
 * synthetic 200 carrying an error JSON body and raises the sessionExpired flag; every other
 * outcome lowers the flag again.
 */
package app.auth.session

import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class SessionExpiryInterceptor(
    val sessionExpired: MutableStateFlow<Boolean>
) : Interceptor {
    private var expiryHandlingEnabled = false

    override fun intercept(chain: Interceptor.Chain): Response {
        var response = chain.proceed(chain.request())

        if (response.code == 401 && expiryHandlingEnabled) {
            // compareAndSet changes the flag only from false, so repeated 401s leave it true
            // without a new value.
            sessionExpired.compareAndSet(false, true)
            response = Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .code(200)
                .message("Session expired")
                .body("{\"error\":{\"code\":401,\"message\":\"Сессия завершена, перезайдите в приложение\"}}"
                    .toResponseBody())
                .build()
        } else {
            sessionExpired.compareAndSet(true, false)
        }

        return response
    }

    fun enableExpiryHandling() { expiryHandlingEnabled = true }
    fun disableExpiryHandling() { expiryHandlingEnabled = false }
}
