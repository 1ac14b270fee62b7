/*
 * Rewrites every outgoing OkHttp request with fixed User-Agent, Client and Level headers before
 * passing it on.
 */
package app.network2

import okhttp3.Interceptor
import okhttp3.Response
import app.util.getBaseVersion

/**
 * Add User-Agent header to outcoming requests.
 */
object UserAgentInterceptor : Interceptor {
    /**
     * Read once when the object is initialized, so every request reuses the same version string.
     */
    private val userAgentSuffix = getBaseVersion()

    override fun intercept(chain: Interceptor.Chain): Response {

        return chain.proceed(
            chain.request().newBuilder()
                .header("User-Agent", "NPD_v$userAgentSuffix")
                .header("Client", "Example Client")
                .header("Level", "User")
                .build()
        )
    }
}
