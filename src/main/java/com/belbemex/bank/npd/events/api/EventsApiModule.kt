package com.belbemex.bank.npd.events.api

import kotlin.jvm.internal.Lambda
import nj.e0_2
import nj.i0_2
import nj.n_2
import pj.k_2
import pj.u_2
import tj.a0_2

private val apiModule = n_2.h_2("events.api") {
    val bindingType = this.d(i0_2.b(ApiBindingTypeToken()), null, null)
    bindingType.a(
        u_2(
            c(),
            b(),
            i0_2.b(ApiScopeTypeToken()),
            null,
            true,
            ApiBindingFactory
        )
    )
}

/**
 * Returns the same module instance on every call, because it is held in a private val.
 */
fun getApiModule() = apiModule

/**
 * Builds the API from NpdMobileApi::class.java, so every endpoint comes from that interface's
 * annotations.
 */
private object ApiBindingFactory : Lambda<NpdMobileApi>(1), Function1<k_2<Any>, NpdMobileApi> {
    override fun invoke(singleton: k_2<Any>): NpdMobileApi = singleton.c().a(
        i0_2.b(ConverterTypeToken()),
        "auth-header-and-session-header-in-http-calls"
    ).b(NpdMobileApi::class.java)
}

class ApiBindingTypeToken : e0_2<NpdMobileApi>()

class ApiScopeTypeToken : e0_2<NpdMobileApi>()

class ConverterTypeToken : e0_2<a0_2>()
