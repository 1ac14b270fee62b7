package di2

import android.app.Application
import android.content.Context
import app.auth.session.OtpSessionCreator
import app.auth.session.PinSessionCreator
import app.auth.session.SessionInterceptor
import app.auth.session.SessionInteractor
import app.moneybox.ProfileApi
import app.regions.ContractorRegionsApi
import app.regions.RegionsApiHolder
import app.registration.RegistrationInteractor
import app.registration.agree.RegistrationAgreeViewModel
import auth.service.PrivateAuthApi
import auth.service.PublicAuthApi
import binding.BindingViewModel
import binding.NoNpdStatusViewModel
import cities.client.CitiesApi
import cities.client.citiesConfig
import com.belbemex.bank.npd.events.api.NpdMobileApi
import com.belbemex.bank.npd.registration.enter_pin.EnterPinViewModel
import com.belbemex.bank.npd.tasks.filter.FilterRepository
import biometric.BiometricAuthManager
import biometric.SecureCodeManager
import moneybox.MoneyboxEnterCredentialsViewModel
import nj.e0_2
import nj.i0_2
import nj.n_2
import npd.activities.ActivitiesApiModule
import npd.activities.ContractorActivitiesApi
import npd.offer.PublicOfferGateway
import npd.registration.inn.EnterInnViewModel
import npd.registration.password.LoginPasswordViewModel
import pj.m_2
import pj.u_2
import profile.ProfileRepository
import zennonor.RegionActivitiesViewModel
import registration.LoginPhoneViewModel
import registration.di.RegistrationApi
import registration.di.RegistrationModule
import storage.AppPreferences

object AppModuleHolder {
    /**
     * The module is named after this object's class, so the name is "di2.AppModuleHolder".
     */
    val module = n_2.h_2(this::class.java.name) {
        // These four modules come from the same packages as ContractorActivitiesApi,
        // ContractorRegionsApi, CitiesApi and RegistrationApi, the four APIs that
        // RegistrationInteractor looks up below.
        a(ActivitiesApiModule.activitiesConfig)
        a(RegionsApiHolder.regionsApi)
        a(citiesConfig)
        a(RegistrationModule.registrationModule)

        // The anonymous subclass keeps LoginPhoneViewModel in its generic supertype, so the token
        // holds the full type despite erasure. The token inside the block must name the same type
        // as this one.
        d(i0_2.b(object : e0_2<LoginPhoneViewModel>() {}), null, null).apply {
            a(
                m_2(
                    b(),
                    i0_2.b(object : e0_2<LoginPhoneViewModel>() {}),
                    {
                        // These lookups sit inside the lambda, so they run only when it is
                        // invoked, not while this block is built.
                        LoginPhoneViewModel(
                            session = c().a(i0_2.b(object : e0_2<SessionInteractor>() {}), null),
                            preferences = c().a(i0_2.b(object : e0_2<AppPreferences>() {}), null),
                            publicOfferGateway = c().a(i0_2.b(object : e0_2<PublicOfferGateway>() {}), null),
                        )
                    }
                )
            )
        }

        d(i0_2.b(object : e0_2<EnterInnViewModel>() {}), null, null).apply {
            a(
                m_2(
                    b(),
                    i0_2.b(object : e0_2<EnterInnViewModel>() {}),
                    {
                        EnterInnViewModel(
                            registrationInteractor = c().a(i0_2.b(object : e0_2<RegistrationInteractor>() {}), null),
                            appPreferences = c().a(i0_2.b(object : e0_2<AppPreferences>() {}), null),
                        )
                    }
                )
            )
        }

        d(i0_2.b(object : e0_2<EnterPinViewModel>() {}), null, null).apply {
            a(
                m_2(
                    b(),
                    i0_2.b(object : e0_2<EnterPinViewModel>() {}),
                    {
                        // BiometricAuthManager is built here rather than looked up, so each
                        // invocation makes a new one. It and the view model do their own
                        // SecureCodeManager lookups. Whether both get one instance depends on how
                        // SecureCodeManager is bound.
                        val biometricAuthManager = BiometricAuthManager(
                            context = c().a(i0_2.b(object : e0_2<Context>() {}), null),
                            secureCodeManager = c().a(i0_2.b(object : e0_2<SecureCodeManager>() {}), null),
                        )
                        EnterPinViewModel(
                            biometricAuthManager = biometricAuthManager,
                            appPreferences = c().a(i0_2.b(object : e0_2<AppPreferences>() {}), null),
                            codeManager = c().a(i0_2.b(object : e0_2<SecureCodeManager>() {}), null),
                            sessionInteractor = c().a(i0_2.b(object : e0_2<SessionInteractor>() {}), null),
                            profileRepository = c().a(i0_2.b(object : e0_2<ProfileRepository>() {}), null),
                        )
                    }
                )
            )
        }

        // Unlike the m_2 blocks, u_2 also gets c(), null and true. Only SessionInteractor and
        // RegistrationInteractor are declared this way, and several view models here depend on
        // each of them.
        d(i0_2.b(object : e0_2<SessionInteractor>() {}), null, null).apply {
            a(
                u_2(
                    c(),
                    b(),
                    i0_2.b(object : e0_2<SessionInteractor>() {}),
                    null,
                    true,
                    {
                        SessionInteractor(
                            context = c().a(i0_2.b(object : e0_2<Application>() {}), null),
                            sessionInterceptor = c().a(i0_2.b(object : e0_2<SessionInterceptor>() {}), null),
                            npdApi = c().a(i0_2.b(object : e0_2<NpdMobileApi>() {}), null),
                        )
                    }
                )
            )
        }

        d(i0_2.b(object : e0_2<RegistrationAgreeViewModel>() {}), null, null).apply {
            a(
                m_2(
                    b(),
                    i0_2.b(object : e0_2<RegistrationAgreeViewModel>() {}),
                    {
                        RegistrationAgreeViewModel(
                            publicOfferGateway = c().a(i0_2.b(object : e0_2<PublicOfferGateway>() {}), null),
                        )
                    }
                )
            )
        }

        // OtpSessionCreator needs both PublicAuthApi and PrivateAuthApi. PinSessionCreator below
        // needs only PublicAuthApi.
        d(i0_2.b(object : e0_2<OtpSessionCreator>() {}), null, null).apply {
            a(
                m_2(
                    b(),
                    i0_2.b(object : e0_2<OtpSessionCreator>() {}),
                    {
                        OtpSessionCreator(
                            publicAuthApi = c().a(i0_2.b(object : e0_2<PublicAuthApi>() {}), null),
                            privateAuthApi = c().a(i0_2.b(object : e0_2<PrivateAuthApi>() {}), null),
                        )
                    }
                )
            )
        }

        d(i0_2.b(object : e0_2<LoginPasswordViewModel>() {}), null, null).apply {
            a(
                m_2(
                    b(),
                    i0_2.b(object : e0_2<LoginPasswordViewModel>() {}),
                    {
                        // The argument is positional, so it goes to the first constructor
                        // parameter. Reordering that constructor changes what receives
                        // SessionInteractor.
                        LoginPasswordViewModel(
                            c().a(i0_2.b(object : e0_2<SessionInteractor>() {}), null),
                        )
                    }
                )
            )
        }

        d(i0_2.b(object : e0_2<PinSessionCreator>() {}), null, null).apply {
            a(
                m_2(
                    b(),
                    i0_2.b(object : e0_2<PinSessionCreator>() {}),
                    {
                        PinSessionCreator(
                            publicAuthApi = c().a(i0_2.b(object : e0_2<PublicAuthApi>() {}), null),
                        )
                    }
                )
            )
        }

        d(i0_2.b(object : e0_2<NoNpdStatusViewModel>() {}), null, null).apply {
            a(
                m_2(
                    b(),
                    i0_2.b(object : e0_2<NoNpdStatusViewModel>() {}),
                    {
                        NoNpdStatusViewModel(
                            registrationInteractor = c().a(i0_2.b(object : e0_2<RegistrationInteractor>() {}), null),
                            appPreferences = c().a(i0_2.b(object : e0_2<AppPreferences>() {}), null),
                        )
                    }
                )
            )
        }

        d(i0_2.b(object : e0_2<BindingViewModel>() {}), null, null).apply {
            a(
                m_2(
                    b(),
                    i0_2.b(object : e0_2<BindingViewModel>() {}),
                    {
                        BindingViewModel(
                            registrationInteractor = c().a(i0_2.b(object : e0_2<RegistrationInteractor>() {}), null),
                            appPreferences = c().a(i0_2.b(object : e0_2<AppPreferences>() {}), null),
                        )
                    }
                )
            )
        }

        d(i0_2.b(object : e0_2<MoneyboxEnterCredentialsViewModel>() {}), null, null).apply {
            a(
                m_2(
                    b(),
                    i0_2.b(object : e0_2<MoneyboxEnterCredentialsViewModel>() {}),
                    {
                        MoneyboxEnterCredentialsViewModel(
                            api = c().a(i0_2.b(object : e0_2<ProfileApi>() {}), null)
                        )
                    }
                )
            )
        }

        // RegistrationInteractor is declared after view models that look it up. Their lookups run
        // inside lambdas, so the order of declaration here does not decide when the lookup
        // happens.
        d(i0_2.b(object : e0_2<RegistrationInteractor>() {}), null, null).apply {
            a(
                u_2(
                    c(),
                    b(),
                    i0_2.b(object : e0_2<RegistrationInteractor>() {}),
                    null,
                    true,
                    {
                        // All five dependencies are resolved before construction, so a missing
                        // binding shows up before RegistrationInteractor exists. The constructor
                        // takes named arguments, so the lookup order need not follow the parameter
                        // order.
                        val registrationApi = c().a(i0_2.b(object : e0_2<RegistrationApi>() {}), null)
                        val appPreferences = c().a(i0_2.b(object : e0_2<AppPreferences>() {}), null)
                        val activitiesApi = c().a(i0_2.b(object : e0_2<ContractorActivitiesApi>() {}), null)
                        val regionsApi = c().a(i0_2.b(object : e0_2<ContractorRegionsApi>() {}), null)
                        val contractorCitiesApi = c().a(i0_2.b(object : e0_2<CitiesApi>() {}), null)
                        RegistrationInteractor(
                            api = registrationApi,
                            activitiesApi = activitiesApi,
                            regionsApi = regionsApi,
                            contractorCitiesApi = contractorCitiesApi,
                            appPreferences = appPreferences,
                        )
                    }
                )
            )
        }

        d(i0_2.b(object : e0_2<RegionActivitiesViewModel>() {}), null, null).apply {
            a(
                m_2(
                    b(),
                    i0_2.b(object : e0_2<RegionActivitiesViewModel>() {}),
                    {
                        RegionActivitiesViewModel(
                            registrationInteractor = c().a(i0_2.b(object : e0_2<RegistrationInteractor>() {}), null),
                            filterRepository = c().a(i0_2.b(object : e0_2<FilterRepository>() {}), null),
                        )
                    }
                )
            )
        }
    }
}
