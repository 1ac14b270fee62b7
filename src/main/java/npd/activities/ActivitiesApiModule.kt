/*
 * Provides a Kodein module named "activities.api" that binds ContractorActivitiesApi as a
 * singleton. The binding's creator fetches a tagged Retrofit instance from the container and asks
 * it to build the interface implementation, so Retrofit.create runs once, on the first request.
 */
package npd.activities

import org.kodein.di.TypeReference
import org.kodein.di.TT
import org.kodein.di.Kodein

import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.bindings.Singleton

import retrofit2.Retrofit

fun getActivitiesApiModule() = activitiesApiModule

/**
 * Other code finds this module by the namespace string.
 */
private val activitiesApiModule = Kodein.Module(
    name = "activities.api",
    init = ActivitiesConfigurer
)

private object ActivitiesConfigurer : (Kodein.Builder) -> Unit {
    override fun invoke(module: Kodein.Builder) {
        // The type token here and the one passed to Singleton must name the same type.
        val binder = module.Bind(TT(object : TypeReference<ContractorActivitiesApi>() {}), null, null)
        binder.with(
            Singleton(
                module.scope,
                module.contextType,
                TT(object : TypeReference<ContractorActivitiesApi>() {}),
                null,
                true,
                ContractorActivitiesApiProvider
            )
        )
    }

    private object ContractorActivitiesApiProvider : (NoArgSimpleBindingKodein<Any>) -> ContractorActivitiesApi {
        /**
         * Only the Retrofit bound under this exact tag is used. If the container has no binding
         * with this tag, resolution fails when the API is first requested.
         */
        override fun invoke(binding: NoArgSimpleBindingKodein<Any>): ContractorActivitiesApi =
            binding.dkodein.Instance(TT(object : TypeReference<Retrofit>() {}), "auth-header-and-session-header-in-http-calls")
                .create(ContractorActivitiesApi::class.java)
    }
}
