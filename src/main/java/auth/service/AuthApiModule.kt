/*
 * Registers the public and private auth RPC interfaces as Kodein singletons, each created by its
 * own tagged Retrofit instance.
 */
package auth.service

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

import retrofit2.Retrofit

internal val authApiModule = Kodein.Module("auth.api") {
    // No-auth Rpc Api
    bind<PublicAuthApi>() with singleton {
        // The tag string must match the Retrofit binding's tag exactly, and a mismatch only fails
        // when this singleton is first resolved.
        instance<Retrofit>("no-auth-headers-in-http-calls").create(PublicAuthApi::class.java)
    }
    // Private Rpc Api
    bind<PrivateAuthApi>() with singleton {
        instance<Retrofit>("auth-header-and-session-header-in-http-calls").create(PrivateAuthApi::class.java)
    }
}
