package app.moneybox

import nj.e0_2
import nj.i0_2
import nj.n_2
import pj.u_2
import tj.a0_2

// Module that binds ProfileApi as a singleton created from the tagged HTTP client.
val config = n_2.h_2("profile.api") {
    d(i0_2.b(ApiServiceTypeRef()), null, null).a(
        u_2(
            c(),
            b(),
            i0_2.b(ApiResponseTypeRef()),
            null,
            true
        ) {
            c().a(i0_2.b(AuthHeaderTypeRef()), "auth-header-and-session-header-in-http-calls").b(ProfileApi::class.java)
        }
    )
}

/**
 * Each one is a private subclass so its generic argument stays in the class's supertype and can be
 * read at runtime.
 */
private class AuthHeaderTypeRef : e0_2<a0_2>()
private class ApiServiceTypeRef : e0_2<ProfileApi>()
private class ApiResponseTypeRef : e0_2<ProfileApi>()
