package fcm.events

import com.belbemex.bank.npd.events.api.NpdMobileApi

import app.fcm.FcmTokenInteractor

import ki.s_2

import nj.e0_2
import nj.i0_2
import nj.n_2

import pj.k_2
import pj.u_2

import storage.AppPreferences

object EventsModule {

    fun getConfig() = config

    private val config = n_2.h_2(
        namespace = EventsModule::class.java.name,
        installer = EventsConfigurer,
    )

    private object EventsConfigurer : (n_2.b_2) -> Unit {
        override fun invoke(module: n_2.b_2) {
            // The bound key and the key given to u_2 must be the same type.
            val binder = module.d(i0_2.b(object : e0_2<FcmTokenInteractor>() {}), null, null)
            binder.a(
                u_2(
                    module.c(),
                    module.b(),
                    i0_2.b(object : e0_2<FcmTokenInteractor>() {}),
                    null,
                    true,
                    EventsServiceProvider,
                )
            )
        }

        private object EventsServiceProvider : (k_2<Any>) -> FcmTokenInteractor {
            /**
             * Only the token consumer is looked up by the "fcmTokenConsumer" tag. The API and
             * preferences are looked up untagged.
             */
            override fun invoke(module: k_2<Any>) = FcmTokenInteractor(
                eventsApi = module.c().a(i0_2.b(object : e0_2<NpdMobileApi>() {}), null),
                fcmTokenConsumer = module.c().a(i0_2.b(object : e0_2<s_2<String>>() {}), "fcmTokenConsumer"),
                preferences = module.c().a(i0_2.b(object : e0_2<AppPreferences>() {}), null),
            )
        }
    }
}
