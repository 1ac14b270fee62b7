/*
 * Declares a Kodein module that imports the events, events-config and network modules, then binds
 * three view models and one shared StateFlow<Any>. Each view-model binding is a Provider, so every
 * resolution builds a new instance and resolves that view model's dependencies from the container
 * at that moment. The StateFlow binding is a Singleton, so all callers get the same flow. Types
 * such as AppPreferences, UpdateInteractor and Context are not bound in this module, so they must
 * be bound elsewhere in the same container or resolution fails.
 */
package di

import android.content.Context
import app.fcm.FcmTokenInteractor
import app.launch.LaunchViewModel
import app.npd.main.MainScreenViewModel
import app.registration.RegistrationInteractor
import com.scottyab.rootbeer.RootBeer
import bindingerror.BindingErrorViewModel
import fcm.events.EventsModule
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import links.InitialState
import org.kodein.di.TypeReference
import org.kodein.di.TT
import org.kodein.di.Kodein
import npd.di.NpdNetworkModule
import npd.events.config.NpdEventsConfig
import org.kodein.di.bindings.Provider
import org.kodein.di.bindings.Singleton
import storage.AppPreferences
import update.download.UpdateInteractor

/**
 * Модуль зависимостей
 *
 */
object DataModule {

    val module = Kodein.Module(this::class.java.name) {
        import(EventsModule.getModule())
        import(NpdEventsConfig.module)

        import(NpdNetworkModule.module)

        // Each anonymous TypeReference subclass captures the full generic type, which keeps
        // StateFlow<Any> below distinct from other StateFlow bindings.
        Bind(TT(object : TypeReference<MainScreenViewModel>() {}), null, null).with(
            Provider(contextType, TT(object : TypeReference<MainScreenViewModel>() {})) {
                // Both dependencies are looked up with a null tag, so only the untagged bindings
                // of these types are used.
                MainScreenViewModel(
                    dkodein.Instance(TT(object : TypeReference<FcmTokenInteractor>() {}), null),
                    dkodein.Instance(TT(object : TypeReference<AppPreferences>() {}), null)
                )
            }
        )

        // The StateFlow<Any> entry is the only one whose factory resolves no dependencies; its value
        // starts from InitialState.create().
        Bind(TT(object : TypeReference<StateFlow<Any>>() {}), null, null).with(
            Singleton(scope, contextType, TT(object : TypeReference<StateFlow<Any>>() {}), null, true) {
                // asStateFlow hands out a read-only view, so consumers resolving StateFlow<Any>
                // cannot emit into it.
                MutableStateFlow(InitialState.create()).asStateFlow()
            }
        )

        Bind(TT(object : TypeReference<LaunchViewModel>() {}), null, null).with(
            Provider(contextType, TT(object : TypeReference<LaunchViewModel>() {})) {
                // A new RootBeer wraps the resolved Context each time a LaunchViewModel is
                // built, so it is not shared between instances.
                val rootBeer = RootBeer(dkodein.Instance(TT(object : TypeReference<Context>() {}), null))
                LaunchViewModel(
                    dkodein.Instance(TT(object : TypeReference<AppPreferences>() {}), null),
                    rootBeer,
                    dkodein.Instance(TT(object : TypeReference<UpdateInteractor>() {}), null)
                )
            }
        )

        Bind(TT(object : TypeReference<BindingErrorViewModel>() {}), null, null).with(
            Provider(contextType, TT(object : TypeReference<BindingErrorViewModel>() {})) {
                // The RegistrationInteractor is resolved anew each time this Provider runs.
                BindingErrorViewModel(dkodein.Instance(TT(object : TypeReference<RegistrationInteractor>() {}), null))
            }
        )
    }
}
