/*
 * Wires `ProfileApi` into Kodein so every injection shares one Retrofit-built proxy.
 */
package app.moneybox

import org.kodein.di.TypeReference
import org.kodein.di.TT
import org.kodein.di.Kodein
import org.kodein.di.bindings.Singleton
import retrofit2.Retrofit

// Module that binds ProfileApi as a singleton created from the tagged HTTP client.
val profileApiModule = Kodein.Module("profile.api") {
    // The trailing `true` argument to `Singleton` makes creation synchronized, so concurrent first
    // lookups still build only one proxy.
    Bind(TT(BoundProfileApiTypeRef()), null, null).with(
        Singleton(
            scope,
            contextType,
            TT(CreatedProfileApiTypeRef()),
            null,
            true
        ) {
            dkodein.Instance(TT(RetrofitTypeRef()), "auth-header-and-session-header-in-http-calls").create(ProfileApi::class.java)
        }
    )
}

/**
 * Subclassing `TypeReference` captures the generic type, which gives `TT` the concrete `Retrofit`
 * and `ProfileApi` types.
 */
private class RetrofitTypeRef : TypeReference<Retrofit>()
private class BoundProfileApiTypeRef : TypeReference<ProfileApi>()
private class CreatedProfileApiTypeRef : TypeReference<ProfileApi>()
