package npd.activities

import nj.e0_2
import nj.i0_2
import nj.n_2

import pj.k_2
import pj.u_2

import tj.a0_2

fun getActivitiesConfig() = activitiesConfig

/**
 * Other code finds this config by the namespace string.
 */
private val activitiesConfig = n_2.h_2(
    namespace = "activities.api",
    installer = ActivitiesConfigurer
)

private object ActivitiesConfigurer : (n_2.b_2) -> Unit {
    override fun invoke(module: n_2.b_2) {
        // The type token here and the one passed to u_2 must name the same type.
        val binder = module.d(i0_2.b(object : e0_2<ContractorActivitiesApi>() {}), null, null)
        binder.a(
            u_2(
                module.c(),
                module.b(),
                i0_2.b(object : e0_2<ContractorActivitiesApi>() {}),
                null,
                true,
                NpdMobileServiceProvider
            )
        )
    }

    private object NpdMobileServiceProvider : (k_2<Any>) -> ContractorActivitiesApi {
        /**
         * The tag string must match exactly the one the client is registered under.
         */
        override fun invoke(module: k_2<Any>): ContractorActivitiesApi =
            module.c().a(i0_2.b(object : e0_2<a0_2>() {}), "auth-header-and-session-header-in-http-calls")
                .b(ContractorActivitiesApi::class.java)
    }
}
