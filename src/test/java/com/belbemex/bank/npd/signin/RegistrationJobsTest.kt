/*
 * Checks registration error paths by resolving view-models straight from the app's Kodein instead
 * of driving screens. Before each test, a fresh user is signed in by public OTP through
 * SessionInteractor, with the code read back from BackendServer.lastOtp. After each test, the
 * static session is cleared and the server stops. After each step, progress is read from
 * AppPreferences.registrationData.stage.
 */
package com.belbemex.bank.npd.signin

import androidx.test.core.app.ApplicationProvider
import app.auth.session.SessionInteractor
import app.auth.session.SessionInterceptor
import arrow.core.Either
import binding.BindingState
import binding.BindingViewModel
import binding.NoNpdStatusViewModel
import binding.NpdStatusResult
import com.belbemex.bank.npd.App
import com.belbemex.bank.npd.registration.RegistrationStage
import java.io.File
import kotlinx.coroutines.runBlocking
import npd.registration.inn.EnterInnViewModel
import npd.registration.inn.RegistrationState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import profile.ProfileRepository
import storage.AppPreferences
import stubs.backend.BackendServer
import zennonor.RegionActivitiesEvent
import zennonor.RegionActivitiesViewModel

/** Registration error paths through the view-models (the path itself runs from MainActivity in SignInTest), for a user just created by the public OTP sign-in. */
@RunWith(RobolectricTestRunner::class)
class RegistrationJobsTest {
    /**
     * The server starts in the field initializer, so npd.backend.url is set before the Kodein
     * lookups in newUser.
     */
    private val backend = BackendServer(0, File.createTempFile("seed", ".json").apply { writeText(File("stubs/backend/seed.json").readText()) })
        .start().also { System.setProperty("npd.backend.url", it.baseUrl) }
    private val app get() = ApplicationProvider.getApplicationContext<App>()
    private val di get() = app.kodein.direct
    /**
     * The stage is null while no registration data has been stored.
     */
    private val stage get() = di.instance<AppPreferences>().registrationData?.stage

    @Before fun newUser() {
        // As at app start (splash): AppPreferences made before SessionInteractor's receiver-scoped lookup of it, which
        // finds both bind<Context> (CoreModule) and bind<Application> (App) when it has to make it itself.
        di.instance<AppPreferences>()
        val session = di.instance<SessionInteractor>()
        runBlocking {
            // The phone is sent with its plus sign, but lastOtp is looked up by digits only:
            // "+79995556677" becomes "79995556677".
            assertTrue(session.sendOtpToPhone("+79995556677") is Either.Right)
            assertTrue(session.verifyOtpPublic(backend.lastOtp("79995556677")!!) is Either.Right)
        }
    }

    @After fun stop() {
        // SessionInterceptor keeps the session statically. Without clearing it, the next test
        // would start already signed in.
        SessionInterceptor.clearSession()
        backend.stop()
    }

    /**
     * Shared first step: the INN must lead to RegistrationCompleteState as the first emission and
     * leave the stage at CheckNpd.
     */
    private fun enterInn(inn: String) {
        val vm = di.instance<EnterInnViewModel>()
        assertEquals(RegistrationState.RegistrationCompleteState, vm.events.next { vm.onInnEntered(inn) })
        assertEquals(RegistrationStage.CheckNpd, stage)
    }

    @Test // J13: without NPD status the check reports NotFound and the registration stays at CheckNpd
    fun notNpd() {
        enterInn("500100732259")
        val npd = di.instance<NoNpdStatusViewModel>()
        // The same CheckNpd stage, read after the NotFound result, shows that a failed check does
        // not move registration on.
        assertEquals(NpdStatusResult.NotFound, npd.events.next { npd.onCheckNpdStatus(true) })
        assertEquals(RegistrationStage.CheckNpd, stage)
    }
}
