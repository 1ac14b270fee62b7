package com.belbemex.bank.npd.signin

import android.os.Looper
import app.auth.session.OtpSessionCreator
import app.auth.session.PinSessionCreator
import app.auth.session.SessionInteractor
import app.moneybox.config as profileApiModule
import app.regions.regionsApi
import app.registration.RegistrationInteractor
import binding.BindingViewModel
import binding.NoNpdStatusViewModel
import cities.client.citiesConfig
import com.belbemex.bank.npd.App
import com.belbemex.bank.npd.events.api.getApiModule
import com.belbemex.bank.npd.registration.otp.OtpVerifyViewModel
import com.belbemex.bank.npd.tasks.filter.FilterRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import npd.activities.getActivitiesConfig
import npd.registration.inn.EnterInnViewModel
import npd.registration.password.LoginPasswordViewModel
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.instanceOrNull
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton
import org.robolectric.Shadows.shadowOf
import profile.ProfileRepository
import registration.LoginPhoneViewModel
import registration.di.registrationModule
import storage.AppPreferences
import zennonor.RegionActivitiesViewModel

/**
 * Until CoreModule imports di2.AppModuleHolder (which waits for EnterPinViewModel, i.e. for MainActivity), the API
 * modules nothing imports yet and a binding of OtpVerifyViewModel, these are the same bindings, made from the first
 * commit's own classes. Nothing is added when the app already binds them.
 */
fun bindSignInGaps(app: App) {
    val di = app.kodein.direct
    if (di.instanceOrNull<SessionInteractor>() == null || di.instanceOrNull<OtpVerifyViewModel>() == null) {
        app.kodein.addImport(Kodein.Module("signin-test") {
            importOnce(profileApiModule)
            importOnce(getApiModule())
            importOnce(getActivitiesConfig())
            importOnce(regionsApi)
            importOnce(citiesConfig)
            importOnce(registrationModule)
            bind<OtpSessionCreator>() with provider { OtpSessionCreator(instance(), instance()) }
            bind<PinSessionCreator>() with provider { PinSessionCreator(instance()) }
            bind<SessionInteractor>() with singleton { SessionInteractor(instance(), instance(), instance()) }
            bind<RegistrationInteractor>() with singleton {
                RegistrationInteractor(instance(), instance(), instance(), instance(), instance())
            }
            bind<LoginPhoneViewModel>() with provider { LoginPhoneViewModel(instance(), instance(), instance()) }
            bind<LoginPasswordViewModel>() with provider { LoginPasswordViewModel(instance()) }
            bind<OtpVerifyViewModel>() with provider { OtpVerifyViewModel(instance(), instance()) }
            bind<EnterInnViewModel>() with provider { EnterInnViewModel(instance(), instance()) }
            bind<NoNpdStatusViewModel>() with provider { NoNpdStatusViewModel(instance(), instance()) }
            bind<BindingViewModel>() with provider { BindingViewModel(instance(), instance()) }
        })
    }
    // As at app start (splash), AppPreferences exists before SessionInteractor's own lazy lookup of it: made first
    // from there, CoreModule's `AppPreferences(instance(), instance())` finds both bind<Context> and bind<Application>.
    app.kodein.direct.instance<AppPreferences>()
}

/** RegionActivitiesViewModel as AppModuleHolder makes it; its FilterRepository as app/tasks/di/TasksModule does. */
internal fun regionActivitiesViewModel(app: App): RegionActivitiesViewModel {
    val di = app.kodein.direct
    val interactor = di.instance<RegistrationInteractor>()
    val filters = di.instanceOrNull<FilterRepository>()
        ?: FilterRepository(interactor, di.instance(), ProfileRepository(di.instance()))
    return RegionActivitiesViewModel(interactor, filters)
}

/** The value the view-model emits after the first `skip` ones, running the main looper that viewModelScope uses. */
fun <T> MutableSharedFlow<T>.next(skip: Int = 0, act: () -> Unit): T {
    val seen = mutableListOf<T>()
    val job = CoroutineScope(Dispatchers.Unconfined).launch { collect { seen += it } }
    act()
    val deadline = System.currentTimeMillis() + 15_000
    while (seen.size <= skip && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    job.cancel()
    return seen.getOrNull(skip) ?: error("emitted only $seen")
}
