/*
 * Registers NpdMobileApi in Kodein as a singleton built by ApiBindingFactory, which asks the
 * container for the Retrofit instance tagged for auth and session headers and creates the
 * interface proxy from it. The TypeReference subclasses carry the generic types Kodein needs, and
 * getApiModule hands the module to whatever assembles the container.
 */
package com.belbemex.bank.npd.events.api

import kotlin.jvm.internal.Lambda
import org.kodein.di.TypeReference
import org.kodein.di.TT
import org.kodein.di.Kodein
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.bindings.Singleton
import retrofit2.Retrofit

private val apiModule = Kodein.Module("events.api") {
    val binder = this.Bind(TT(ApiBindingTypeToken()), null, null)
    binder.with(
        Singleton(
            scope,
            contextType,
            TT(ApiCreatedTypeToken()),
            null,
            true,
            ApiBindingFactory
        )
    )
}

fun getApiModule() = apiModule

private object ApiBindingFactory : Lambda<NpdMobileApi>(1), Function1<NoArgSimpleBindingKodein<Any>, NpdMobileApi> {
    override fun invoke(bindingKodein: NoArgSimpleBindingKodein<Any>): NpdMobileApi = bindingKodein.dkodein.Instance(
        TT(RetrofitTypeToken()),
        "auth-header-and-session-header-in-http-calls"
    ).create(NpdMobileApi::class.java)
}

class ApiBindingTypeToken : TypeReference<NpdMobileApi>()

class ApiCreatedTypeToken : TypeReference<NpdMobileApi>()

class RetrofitTypeToken : TypeReference<Retrofit>()
