/*
 * Runs the sign-in steps one layer below the UI. View-models and SessionInteractor come from the
 * app's Kodein, and each action's result is read with next from FlowNext, which pumps the main
 * looper. The server started in the field initializer supplies OTP codes through lastOtp. After
 * each test, the static SessionInterceptor session is cleared, so no test starts signed in.
 * Suspend calls on SessionInteractor run inside runBlocking and are unwrapped with right.
 */
package com.belbemex.bank.npd.signin

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.auth.session.OtpSessionCreator
import app.auth.session.PinSessionCreator
import app.auth.session.SessionInteractor
import app.auth.session.SessionInterceptor
import app.moneybox.profileApiModule
import com.belbemex.bank.npd.App
import com.belbemex.bank.npd.auth.api.AuthError
import com.belbemex.bank.npd.events.api.getApiModule
import com.belbemex.bank.npd.registration.otp.OtpVerifyState
import com.belbemex.bank.npd.registration.otp.OtpVerifyViewModel
import arrow.core.Either
import java.io.File
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import npd.registration.password.LoginPasswordViewModel
import npd.registration.password.LoginState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.instanceOrNull
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import registration.LoginPhoneState
import registration.LoginPhoneViewModel
import stubs.backend.BackendServer
import storage.AppPreferences

/** J4–J9 through the sign-in view-models and SessionInteractor, resolved from the app's Kodein, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class SignInViewModelsTest {
    /**
     * Started before appStart runs, so the URL property is already set when Kodein builds the
     * app's network clients.
     */
    private val backend = BackendServer(0, File.createTempFile("seed", ".json").apply { writeText(File("stubs/backend/seed.json").readText()) })
        .start().also { System.setProperty("npd.backend.url", it.baseUrl) }
    private val app get() = ApplicationProvider.getApplicationContext<App>()
    private val di get() = app.kodein.direct

    @Before fun appStart() {
        // As at app start (splash): AppPreferences made before SessionInteractor's receiver-scoped lookup of it, which
        // finds both bind<Context> (CoreModule) and bind<Application> (App) when it has to make it itself.
        di.instance<AppPreferences>()
    }

    @After fun stop() {
        SessionInterceptor.clearSession()
        backend.stop()
    }

    /**
     * Fails with the actual value in the message when the call returned a Left, or a Right holding
     * null.
     */
    private fun <T> Either<AuthError, T>.right(): T = (this as? Either.Right)?.value ?: error("expected success, got $this")

    @Test // J4 phone → code sent; J5 code → signed in, registered user goes on to PIN creation; J8 PIN set; J9 PIN login
    fun phoneCodePinCreateAndPinLogin() {
        val phone = di.instance<LoginPhoneViewModel>()
        // The login hint is the typed phone, normalised: "+7 (999) 000-00-01" becomes
        // "+79990000001".
        assertEquals(LoginPhoneState.Completed, phone.state.next { phone.onPhoneEntered("+7 (999) 000-00-01") })
        val session = di.instance<SessionInteractor>()
        assertEquals("+79990000001", session.getLoginHint())

        val otp = di.instance<OtpVerifyViewModel>()
        val verified = otp.events.next { otp.onOtpEntered(backend.lastOtp("79990000001")!!, isPrivate = false) }
        assertEquals(OtpVerifyState.OtpVerifySuccess(isUserRegistered = true, registrationStage = null), verified)

        runBlocking {
            // The result of setPin is only unwrapped, so a Left fails the test here.
            session.setPin("1357").right()
            assertTrue(session.authorizeByPin("1357").right())
            // A wrong PIN must come back as a Left holding WrongPin, not as a Right holding false.
            assertEquals(AuthError.WrongPin, (session.authorizeByPin("0000") as Either.Left).value)
        }
    }

    @Test // J5 error paths: a wrong code, then too many codes (the screen goes to many_constraints); the right code for an unknown phone then creates the user, not registered yet
    fun wrongCodeConstraintsThenNewUser() {
        val phone = di.instance<LoginPhoneViewModel>()
        // Only waits for the phone step to finish; its state is not checked because only the OTP
        // errors below matter.
        phone.state.next { phone.onPhoneEntered("+7 (999) 111-22-33") }
        val otp = di.instance<OtpVerifyViewModel>()
        assertEquals(OtpVerifyState.Error(AuthError.WrongPassword), otp.events.next { otp.onOtpEntered("00000", isPrivate = false) })
        // Four more codes are requested directly, which puts this phone over the server's limit
        // before the resend.
        runBlocking { repeat(4) { di.instance<SessionInteractor>().sendOtpToPhone("+79991112233").right() } }
        // skip = 1 takes the second emission after the resend; the first one is not checked.
        assertEquals(OtpVerifyState.Error(AuthError.Constraints), otp.events.next(skip = 1) { otp.onResendOtp(false) })
        val created = otp.events.next(skip = 1) { otp.onOtpEntered(backend.lastOtp("79991112233")!!, isPrivate = false) }
        assertEquals(OtpVerifyState.OtpVerifySuccess(isUserRegistered = false, registrationStage = null), created)
    }

    @Test // J6: login/password → private OTP sent → private code verified; a wrong password is reported
    fun loginPasswordThenPrivateOtp() {
        val login = di.instance<LoginPasswordViewModel>()
        // onInitialLoad emits first, so skip = 1 makes the login's answer the value that is
        // checked.
        val wrong = login.events.next(skip = 1) { login.onInitialLoad(); login.onLogin("ivanov", "nope") }
        assertEquals(LoginState.Error(AuthError.WrongLoginPassword), wrong)
        assertEquals(LoginState.Success, login.events.next(skip = 1) { login.onLogin("ivanov", "secret1") })

        val otp = di.instance<OtpVerifyViewModel>()
        val verified = otp.events.next { otp.onOtpEntered(backend.lastOtp("79990000001")!!, isPrivate = true) }
        assertTrue(verified is OtpVerifyState.OtpVerifySuccess && verified.isUserRegistered)
        // Back from the code screen to the login screen (its logout waits for the push token's removal): its form
        // again, not the earlier Success.
        di.instance<AppPreferences>().fcmToken = "token"
        login.onInitialLoad()
        // An empty action just reads the next emission, which the onInitialLoad call above has
        // already triggered.
        assertTrue(login.events.next {} is LoginState.Initial)
    }
}
