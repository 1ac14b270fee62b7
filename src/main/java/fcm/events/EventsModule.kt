/*
 * Registers one lazily created FcmTokenInteractor singleton in a Kodein module that callers obtain
 * through getModule. EventsConfigurer runs when the module is imported into a container. It binds
 * the interactor type to a Singleton whose creator, FcmTokenInteractorProvider, pulls three
 * dependencies from that same container on first request. None of those dependencies are bound
 * here, so the module only resolves inside a container that also supplies them.
 */
package fcm.events

import com.belbemex.bank.npd.App
import com.belbemex.bank.npd.events.api.NpdMobileApi

import app.fcm.FcmTokenInteractor

import kotlinx.coroutines.flow.MutableStateFlow

import org.kodein.di.TypeReference
import org.kodein.di.TT
import org.kodein.di.Kodein

import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.bindings.Singleton

import storage.AppPreferences

object EventsModule {

    /**
     * Exposes the private module value, which is created once, when EventsModule is first
     * accessed.
     */
    fun getModule() = module

    private val module = Kodein.Module(
        name = EventsModule::class.java.name,
        init = EventsConfigurer,
    )

    private object EventsConfigurer : (Kodein.Builder) -> Unit {
        override fun invoke(builder: Kodein.Builder) {
            // The bound key and the key given to Singleton must be the same type.
            val binder = builder.Bind(TT(object : TypeReference<FcmTokenInteractor>() {}), null, null)
            binder.with(
                Singleton(
                    builder.scope,
                    builder.contextType,
                    TT(object : TypeReference<FcmTokenInteractor>() {}),
                    null,
                    true,
                    FcmTokenInteractorProvider,
                )
            )
        }

        private object FcmTokenInteractorProvider : (NoArgSimpleBindingKodein<Any>) -> FcmTokenInteractor {
            /**
             * The token flow is looked up under the App.fcmTokenConsumerTag tag, while the API and
             * preferences come from untagged bindings. A missing binding fails when the interactor
             * is first requested, not when the module is loaded.
             */
            override fun invoke(bindingKodein: NoArgSimpleBindingKodein<Any>) = FcmTokenInteractor(
                eventsApi = bindingKodein.dkodein.Instance(TT(object : TypeReference<NpdMobileApi>() {}), null),
                fcmTokenConsumer = bindingKodein.dkodein.Instance(TT(object : TypeReference<MutableStateFlow<String>>() {}), App.fcmTokenConsumerTag),
                preferences = bindingKodein.dkodein.Instance(TT(object : TypeReference<AppPreferences>() {}), null),
            )
        }
    }
}
