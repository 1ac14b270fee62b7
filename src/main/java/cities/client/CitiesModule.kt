/*
 * Defines the Kodein module that provides CitiesApi. The instance is created on first request from
 * the tagged Retrofit, which builds the interface.
 */
package cities.client

import org.kodein.di.TT
import org.kodein.di.Kodein
import org.kodein.di.bindings.Singleton

// Binds CitiesApi as a singleton built from the client tagged for authenticated calls.
public val citiesApiModule: Kodein.Module = Kodein.Module("cities.api") {
    // A null tag, so CitiesApi is looked up by its type alone.
    val binder = Bind(TT(CitiesApiTypeToken()), null, null)
    binder.with(
        Singleton(scope, contextType, TT(CitiesApiSingletonTypeToken()), null, true) {
            // The client is looked up by type token plus this exact tag string, so keep the string
            // verbatim.
            val client = dkodein.Instance(TT(RetrofitTypeToken()), "auth-header-and-session-header-in-http-calls")
            client.create(CitiesApi::class.java)
        }
    )
}
