/*
 * Declares a Kodein dependency module that wires login, registration, PIN, binding and moneybox
 * screens to their collaborators. It first pulls in the bindings of four other modules. It then
 * binds each view model and session creator with a Provider, so every lookup runs the lambda and
 * builds a fresh object. SessionInteractor and RegistrationInteractor are bound as Singletons
 * instead: each is built on its first lookup and then handed to every view model that asks for it.
 * Each lambda resolves its constructor arguments through dkodein only when it runs, so the order
 * of the Bind blocks does not matter, but every requested type must be bound in the container that
 * uses this module.
 */
package di2

import android.app.Application
import android.content.Context
import app.auth.session.OtpSessionCreator
import app.auth.session.PinSessionCreator
import app.auth.session.SessionInterceptor
import app.auth.session.SessionInteractor
import app.moneybox.ProfileApi
import app.regions.ContractorRegionsApi
import app.regions.regionsApiModule
import app.registration.RegistrationInteractor
import app.registration.agree.RegistrationAgreeViewModel
import auth.service.PrivateAuthApi
import auth.service.PublicAuthApi
import binding.BindingViewModel
import binding.NoNpdStatusViewModel
import cities.client.CitiesApi
import cities.client.citiesApiModule
import com.belbemex.bank.npd.events.api.NpdMobileApi
import com.belbemex.bank.npd.registration.enter_pin.EnterPinViewModel
import com.belbemex.bank.npd.tasks.filter.FilterRepository
import biometric.BiometricAuthManager
import biometric.SecureCodeManager
import moneybox.MoneyboxEnterCredentialsViewModel
import org.kodein.di.TypeReference
import org.kodein.di.TT
import org.kodein.di.Kodein
import npd.activities.getActivitiesApiModule
import npd.activities.ContractorActivitiesApi
import npd.offer.PublicOfferGateway
import npd.registration.inn.EnterInnViewModel
import npd.registration.password.LoginPasswordViewModel
import org.kodein.di.bindings.Provider
import org.kodein.di.bindings.Singleton
import profile.ProfileRepository
import zennonor.RegionActivitiesViewModel
import registration.LoginPhoneViewModel
import registration.di.RegistrationApi
import registration.di.registrationModule
import storage.AppPreferences

/**
 * Keeps the module in one object-level value, so every container that imports it gets the same
 * Module instance.
 */
object AppModuleHolder {
    /**
     * The module name is the holder's fully qualified class name, di2.AppModuleHolder, which is
     * the name Kodein uses to identify this module when it is imported.
     */
    val module = Kodein.Module(this::class.java.name) {
        import(getActivitiesApiModule())
        import(regionsApiModule)
        import(citiesApiModule)
        import(registrationModule)

        // Every Bind here passes a null tag and a null override flag, and every dkodein.Instance
        // call below also passes a null tag. Each type therefore has one untagged binding, and
        // lookups match it by type alone.
        Bind(TT(object : TypeReference<LoginPhoneViewModel>() {}), null, null).apply {
            with(
                Provider(
                    contextType,
                    TT(object : TypeReference<LoginPhoneViewModel>() {}),
                    {
                        // Its SessionInteractor argument comes from the Singleton binding further
                        // down, so every LoginPhoneViewModel built here shares one interactor with
                        // the PIN and password screens.
                        LoginPhoneViewModel(
                            sessionInteractor = dkodein.Instance(TT(object : TypeReference<SessionInteractor>() {}), null),
                            commonPreferences = dkodein.Instance(TT(object : TypeReference<AppPreferences>() {}), null),
                            publicOfferGateway = dkodein.Instance(TT(object : TypeReference<PublicOfferGateway>() {}), null),
                        )
                    }
                )
            )
        }

        Bind(TT(object : TypeReference<EnterInnViewModel>() {}), null, null).apply {
            with(
                Provider(
                    contextType,
                    TT(object : TypeReference<EnterInnViewModel>() {}),
                    {
                        // Takes the shared RegistrationInteractor together with AppPreferences. As
                        // a Provider, each lookup returns a new view model around those two
                        // dependencies.
                        EnterInnViewModel(
                            registrationInteractor = dkodein.Instance(TT(object : TypeReference<RegistrationInteractor>() {}), null),
                            commonPreferences = dkodein.Instance(TT(object : TypeReference<AppPreferences>() {}), null),
                        )
                    }
                )
            )
        }

        Bind(TT(object : TypeReference<EnterPinViewModel>() {}), null, null).apply {
            with(
                Provider(
                    contextType,
                    TT(object : TypeReference<EnterPinViewModel>() {}),
                    {
                        // BiometricAuthManager is constructed here directly rather than looked up,
                        // so each EnterPinViewModel gets its own manager. SecureCodeManager is
                        // resolved twice, once here and once for the view model, and the two are
                        // the same object only if that type's binding shares instances.
                        val biometricAuthManager = BiometricAuthManager(
                            context = dkodein.Instance(TT(object : TypeReference<Context>() {}), null),
                            codeManager = dkodein.Instance(TT(object : TypeReference<SecureCodeManager>() {}), null),
                        )
                        EnterPinViewModel(
                            fingerPrintManager = biometricAuthManager,
                            commonPreferences = dkodein.Instance(TT(object : TypeReference<AppPreferences>() {}), null),
                            codeManager = dkodein.Instance(TT(object : TypeReference<SecureCodeManager>() {}), null),
                            sessionInteractor = dkodein.Instance(TT(object : TypeReference<SessionInteractor>() {}), null),
                            profileRepository = dkodein.Instance(TT(object : TypeReference<ProfileRepository>() {}), null),
                        )
                    }
                )
            )
        }

        // Unlike the Provider blocks, Singleton also gets scope, null and true. Only SessionInteractor and
        // RegistrationInteractor are declared this way, and several view models here depend on
        // each of them.
        Bind(TT(object : TypeReference<SessionInteractor>() {}), null, null).apply {
            // In this Singleton call, the null is the reference maker, left at its default, and
            // true is the synchronized-creation flag. With that flag set, lookups that race on the
            // first use still end up with a single SessionInteractor.
            with(
                Singleton(
                    scope,
                    contextType,
                    TT(object : TypeReference<SessionInteractor>() {}),
                    null,
                    true,
                    {
                        // Application, SessionInterceptor and NpdMobileApi are resolved only on
                        // the first SessionInteractor lookup. Because the interactor is a
                        // singleton, it then keeps those particular objects for as long as the
                        // container lives.
                        SessionInteractor(
                            application = dkodein.Instance(TT(object : TypeReference<Application>() {}), null),
                            sessionInterceptor = dkodein.Instance(TT(object : TypeReference<SessionInterceptor>() {}), null),
                            eventsApi = dkodein.Instance(TT(object : TypeReference<NpdMobileApi>() {}), null),
                        )
                    }
                )
            )
        }

        Bind(TT(object : TypeReference<RegistrationAgreeViewModel>() {}), null, null).apply {
            with(
                Provider(
                    contextType,
                    TT(object : TypeReference<RegistrationAgreeViewModel>() {}),
                    {
                        // Needs only PublicOfferGateway, which it shares as a dependency with
                        // LoginPhoneViewModel.
                        RegistrationAgreeViewModel(
                            publicOfferGateway = dkodein.Instance(TT(object : TypeReference<PublicOfferGateway>() {}), null),
                        )
                    }
                )
            )
        }

        Bind(TT(object : TypeReference<OtpSessionCreator>() {}), null, null).apply {
            with(
                Provider(
                    contextType,
                    TT(object : TypeReference<OtpSessionCreator>() {}),
                    {
                        // OtpSessionCreator receives both the public and the private auth API,
                        // while PinSessionCreator below gets only the public one. Each lookup of
                        // either type creates a new creator.
                        OtpSessionCreator(
                            publicAuthApi = dkodein.Instance(TT(object : TypeReference<PublicAuthApi>() {}), null),
                            privateAuthApi = dkodein.Instance(TT(object : TypeReference<PrivateAuthApi>() {}), null),
                        )
                    }
                )
            )
        }

        Bind(TT(object : TypeReference<LoginPasswordViewModel>() {}), null, null).apply {
            with(
                Provider(
                    contextType,
                    TT(object : TypeReference<LoginPasswordViewModel>() {}),
                    {
                        // The argument is passed positionally, so it fills the constructor's first
                        // parameter. The value is the shared SessionInteractor, not a fresh
                        // instance.
                        LoginPasswordViewModel(
                            dkodein.Instance(TT(object : TypeReference<SessionInteractor>() {}), null),
                        )
                    }
                )
            )
        }

        Bind(TT(object : TypeReference<PinSessionCreator>() {}), null, null).apply {
            with(
                Provider(
                    contextType,
                    TT(object : TypeReference<PinSessionCreator>() {}),
                    {
                        // Unlike OtpSessionCreator, this creator is built with only the
                        // PublicAuthApi.
                        PinSessionCreator(
                            publicAuthApi = dkodein.Instance(TT(object : TypeReference<PublicAuthApi>() {}), null),
                        )
                    }
                )
            )
        }

        Bind(TT(object : TypeReference<NoNpdStatusViewModel>() {}), null, null).apply {
            with(
                Provider(
                    contextType,
                    TT(object : TypeReference<NoNpdStatusViewModel>() {}),
                    {
                        // Gets exactly the same two arguments as BindingViewModel below: the
                        // shared RegistrationInteractor and AppPreferences.
                        NoNpdStatusViewModel(
                            registrationInteractor = dkodein.Instance(TT(object : TypeReference<RegistrationInteractor>() {}), null),
                            commonPreferences = dkodein.Instance(TT(object : TypeReference<AppPreferences>() {}), null),
                        )
                    }
                )
            )
        }

        Bind(TT(object : TypeReference<BindingViewModel>() {}), null, null).apply {
            with(
                Provider(
                    contextType,
                    TT(object : TypeReference<BindingViewModel>() {}),
                    {
                        // Built like NoNpdStatusViewModel, so both screens work against the same
                        // RegistrationInteractor singleton.
                        BindingViewModel(
                            registrationInteractor = dkodein.Instance(TT(object : TypeReference<RegistrationInteractor>() {}), null),
                            commonPreferences = dkodein.Instance(TT(object : TypeReference<AppPreferences>() {}), null),
                        )
                    }
                )
            )
        }

        Bind(TT(object : TypeReference<MoneyboxEnterCredentialsViewModel>() {}), null, null).apply {
            with(
                Provider(
                    contextType,
                    TT(object : TypeReference<MoneyboxEnterCredentialsViewModel>() {}),
                    {
                        // ProfileApi is the only dependency, and it is resolved on every lookup
                        // because this is a Provider.
                        MoneyboxEnterCredentialsViewModel(
                            profileApi = dkodein.Instance(TT(object : TypeReference<ProfileApi>() {}), null)
                        )
                    }
                )
            )
        }

        // This binding sits after several view models that depend on it. That still works because
        // Kodein matches a lookup against all bindings at the time of the lookup, not in
        // declaration order. The Singleton arguments mean the same here as for SessionInteractor.
        Bind(TT(object : TypeReference<RegistrationInteractor>() {}), null, null).apply {
            with(
                Singleton(
                    scope,
                    contextType,
                    TT(object : TypeReference<RegistrationInteractor>() {}),
                    null,
                    true,
                    {
                        // All five dependencies are resolved into locals before the constructor
                        // call. Two locals do not share their parameter's name:
                        // contractorCitiesApi goes to citiesApi, and appPreferences goes to
                        // commonPreferences. Keep that mapping in mind when reordering the
                        // arguments.
                        val registrationApi = dkodein.Instance(TT(object : TypeReference<RegistrationApi>() {}), null)
                        val appPreferences = dkodein.Instance(TT(object : TypeReference<AppPreferences>() {}), null)
                        // ContractorActivitiesApi, ContractorRegionsApi and CitiesApi match the
                        // types of the imported activities, regions and cities modules. Those
                        // modules need to bind these types, or this singleton fails on its first
                        // lookup.
                        val activitiesApi = dkodein.Instance(TT(object : TypeReference<ContractorActivitiesApi>() {}), null)
                        val regionsApi = dkodein.Instance(TT(object : TypeReference<ContractorRegionsApi>() {}), null)
                        val contractorCitiesApi = dkodein.Instance(TT(object : TypeReference<CitiesApi>() {}), null)
                        RegistrationInteractor(
                            registrationApi = registrationApi,
                            activitiesApi = activitiesApi,
                            regionsApi = regionsApi,
                            citiesApi = contractorCitiesApi,
                            commonPreferences = appPreferences,
                        )
                    }
                )
            )
        }

        Bind(TT(object : TypeReference<RegionActivitiesViewModel>() {}), null, null).apply {
            with(
                Provider(
                    contextType,
                    TT(object : TypeReference<RegionActivitiesViewModel>() {}),
                    {
                        // Shares the singleton RegistrationInteractor with the registration
                        // screens and adds FilterRepository. Both are resolved each time a new
                        // view model is requested.
                        RegionActivitiesViewModel(
                            registrationInteractor = dkodein.Instance(TT(object : TypeReference<RegistrationInteractor>() {}), null),
                            filterRepository = dkodein.Instance(TT(object : TypeReference<FilterRepository>() {}), null),
                        )
                    }
                )
            )
        }
    }
}
