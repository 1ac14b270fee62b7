package cities.client

import nj.i0_2
import nj.n_2
import pj.u_2

// Binds CitiesApi as a singleton built from the client tagged for authenticated calls.
public val citiesConfig: n_2.h_2 = n_2.h_2("cities.api") {
    val binder = d(i0_2.b(CitiesApiTypeToken()), null, null)
    binder.a(
        u_2(c(), b(), i0_2.b(DefaultTypeToken()), null, true) {
            // The client is looked up by type token plus this exact tag string, so keep the string
            // verbatim.
            val client = c().a(i0_2.b(ConfigTypeToken()), "auth-header-and-session-header-in-http-calls")
            client.b(CitiesApi::class.java)
        }
    )
}
