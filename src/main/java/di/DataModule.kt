package di

import android.content.Context
import app.fcm.FcmTokenInteractor
import app.launch.UpdateViewModel
import app.npd.main.MainScreenViewModel
import app.registration.RegistrationInteractor
import appcontext.ContextProvider
import bindingerror.BindingErrorViewModel
import fcm.events.EventsModule
import ki.d_2
import ki.f_2
import links.InitialState
import nj.e0_2
import nj.i0_2
import nj.n_2
import npd.di.NpdNetworkModule
import npd.events.config.NpdEventsConfig
import pj.m_2
import pj.u_2
import storage.AppPreferences
import update.download.UpdateInteractor

/**
 * Модуль зависимостей
 *
 */
object DataModule {

    /**
     * The module is named after this object's fully qualified class name.
     */
    val module = n_2.h_2(this::class.java.name) {
        a(EventsModule.config())
        a(NpdEventsConfig.settings())

        a(NpdNetworkModule.module())

        // On each registration both type tokens name the same class.
        d(i0_2.b(object : e0_2<MainScreenViewModel>() {}), null, null).a(
            m_2(b(), i0_2.b(object : e0_2<MainScreenViewModel>() {})) {
                MainScreenViewModel(
                    c().a(i0_2.b(object : e0_2<FcmTokenInteractor>() {}), null),
                    c().a(i0_2.b(object : e0_2<AppPreferences>() {}), null)
                )
            }
        )

        // The d_2<Any> entry is the only one whose factory resolves no dependencies; its value
        // starts from InitialState.create().
        d(i0_2.b(object : e0_2<d_2<Any>>() {}), null, null).a(
            u_2(c(), b(), i0_2.b(object : e0_2<d_2<Any>>() {}), null, true) {
                f_2.p(f_2.c(InitialState.create()))
            }
        )

        d(i0_2.b(object : e0_2<UpdateViewModel>() {}), null, null).a(
            m_2(b(), i0_2.b(object : e0_2<UpdateViewModel>() {})) {
                // A new ContextProvider wraps the resolved Context each time an UpdateViewModel is
                // built, so it is not shared between instances.
                val contextProvider = ContextProvider(c().a(i0_2.b(object : e0_2<Context>() {}), null))
                UpdateViewModel(
                    c().a(i0_2.b(object : e0_2<AppPreferences>() {}), null),
                    contextProvider,
                    c().a(i0_2.b(object : e0_2<UpdateInteractor>() {}), null)
                )
            }
        )

        d(i0_2.b(object : e0_2<BindingErrorViewModel>() {}), null, null).a(
            m_2(b(), i0_2.b(object : e0_2<BindingErrorViewModel>() {})) {
                BindingErrorViewModel(c().a(i0_2.b(object : e0_2<RegistrationInteractor>() {}), null))
            }
        )
    }
}
