/*
 * Walks the sign-in and registration journeys through MainActivity's real UI. Controls are found
 * by their string resources, and the test waits up to 15 seconds for each screen. Every launched
 * ActivityScenario is kept in scenarios, so After can close them all before stopping the server.
 * backend is a var because updateDialog restarts it with an edited seed. The helpers build on each
 * other: tap waits for its text before clicking, keys taps digit labels one by one, and toPhone,
 * phoneAndCode and createPin go through the shared opening screens in that order.
 */
package com.belbemex.bank.npd.signin

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.auth.session.SessionInterceptor
import com.google.gson.JsonObject
import com.belbemex.bank.npd.App
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.main.MainActivity
import java.io.File
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendServer

/** J1–J10 and registration J11–J17 from MainActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @get:Rule val ui = createEmptyComposeRule()
    /**
     * Started in the initializer, so the URL property is set before any activity is launched.
     */
    private var backend = start(File("stubs/backend/seed.json").readText())
    private val app get() = ApplicationProvider.getApplicationContext<App>()

    /**
     * Each call sets the property again, so a restarted server on a new port is the one the app
     * reaches.
     */
    private fun start(seed: String) = BackendServer(0, File.createTempFile("seed", ".json").apply { writeText(seed) }).start()
        .also { System.setProperty("npd.backend.url", it.baseUrl) }

    private val scenarios = mutableListOf<ActivityScenario<MainActivity>>()

    @After fun stop() {
        scenarios.forEach { it.close() }
        backend.stop()
    }

    /**
     * Formats the resource with args, as Context.getString does.
     */
    private fun s(id: Int, vararg args: Any) = app.getString(id, *args)
    private fun shown(text: String) = ui.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String) = ui.waitUntil(15_000) { shown(text) }
    /**
     * The wait comes first, so the click never races the screen's appearance. The first match is
     * clicked because the same text can label more than one node.
     */
    private fun tap(text: String) = waitFor(text).also { ui.onAllNodesWithText(text).onFirst().performClick() }
    /**
     * Types into the first editable field on the screen, whichever screen is showing.
     */
    private fun type(text: String) = ui.onAllNodes(hasSetTextAction()).onFirst().performTextInput(text)
    /**
     * Each digit is tapped by its label: "1357" taps "1", "3", "5", then "7".
     */
    private fun keys(digits: String) = digits.forEach { tap(it.toString()) }
    private fun launch() = ActivityScenario.launch(MainActivity::class.java).also { scenarios += it }

    /** Splash → (rooted warning) → onboarding pages → phone screen. */
    private fun toPhone() {
        launch()
        // Either the got_it warning or the first onboarding page can come first, so the wait
        // accepts whichever appears.
        ui.waitUntil(15_000) { shown(s(R.string.got_it)) || shown(s(R.string.on_boarding_screen1_button)) }
        if (shown(s(R.string.got_it))) tap(s(R.string.got_it))
        tap(s(R.string.on_boarding_screen1_button))
        tap(s(R.string.on_boarding_screen2_button))
        waitFor(s(R.string.login_phone_next))
    }

    /** Phone → code sent → OTP screen, typing the code the stand-in sent. */
    private fun phoneAndCode(phone: String, code: String? = null) {
        type(phone)
        tap(s(R.string.login_phone_next))
        waitFor(s(R.string.otp_sms_resend))
        // Phones are typed without the country code, but lastOtp is keyed with "7" in front:
        // "9990000001" becomes "79990000001". An explicit code, even "", replaces the one the
        // server sent.
        type(code ?: backend.lastOtp("7$phone")!!)
    }

    private fun createPin(pin: String) {
        waitFor(s(R.string.pin_create_title)); keys(pin)
        waitFor(s(R.string.pin_create_confirm)); keys(pin)
        // Declines the fingerprint offer, so the flow continues with the PIN only.
        tap(s(R.string.pin_create_fingerprint_button_cancel))
    }

    @Test // J1, J3, J4, J5, J8, then J9 on the next start and J10
    fun signInCreatePinThenPinLoginAndExpiry() {
        toPhone()
        phoneAndCode("9990000001")
        createPin("1357")
        waitFor(s(R.string.tasks))
        // Waits until the confirm screen has gone, so no PIN pad from it is left for the steps
        // below.
        ui.waitUntil(15_000) { !shown(s(R.string.pin_create_confirm)) }
        // J10: the backend no longer knows the session → 401 → back to splash → PIN
        SessionInterceptor.clearSession()
        scenarios.forEach { it.close() } // the next start, with no earlier screen still showing its PIN pad
        launch()
        waitFor(s(R.string.pin_verify_title))
        // A wrong PIN first, so the error path is seen before the correct PIN is entered.
        keys("0000")
        waitFor(s(R.string.err_wrong_pin))
        ui.waitForIdle() // the error clears the entered digits: the next attempt starts after it
        keys("1357")
        ui.waitUntil(15_000) { !shown(s(R.string.pin_verify_title)) }
    }

    @Test // J5 wrong code, then new user → consent
    fun wrongCodeThenNewUserAndConstraints() {
        toPhone()
        phoneAndCode("9991112233", "00000")
        waitFor(s(R.string.err_wrong_password))
        type(backend.lastOtp("79991112233")!!)
        waitFor(s(R.string.login_register_agree_next))
    }

    @Test // J7: too many codes → multi-account notice → password
    fun constraintsToMultiAccount() {
        toPhone()
        // Four direct second_factor_auth calls for this phone run before the UI asks for a code.
        // This puts the phone past the server's limit on codes.
        repeat(4) { backend.backend.call("second_factor_auth", JsonObject().apply { addProperty("value", "79994445566") }, null, "") }
        // With "" as the code, no usable code is entered, and the flow goes on through the resend
        // button below.
        phoneAndCode("9994445566", "")
        tap(s(R.string.otp_sms_resend))
        tap(s(R.string.login_constraints_proceed))
        waitFor(s(R.string.login_password_title))
    }

    @Test // J6 login/password → private OTP → PIN
    fun loginPasswordToPin() {
        toPhone()
        tap(s(R.string.login_phone_login_password))
        waitFor(s(R.string.login_password_login_title))
        // Fields are taken in screen order: the first is the login, the second the password.
        ui.onAllNodes(hasSetTextAction())[0].performTextInput("ivanov")
        ui.onAllNodes(hasSetTextAction())[1].performTextInput("secret1")
        tap(s(R.string.login_password_next))
        waitFor(s(R.string.otp_sms_resend))
        // With no phone given, lastOtp returns the most recent code, which is the private OTP sent
        // after the login.
        type(backend.lastOtp()!!)
        createPin("2468")
        waitFor(s(R.string.tasks))
    }

    @Test // J1: a newer version on the backend → update dialog
    fun updateDialog() {
        backend.stop()
        // The replacement only takes effect if the seed contains exactly this text. Otherwise the
        // seed is unchanged and the wait for the dialog times out.
        backend = start(File("stubs/backend/seed.json").readText().replace("\"last_version\": \"0.37.1\"", "\"last_version\": \"0.38.0\""))
        launch()
        waitFor(s(R.string.update_dialog_title))
    }

    @Test // J11 consent → J12 INN → J13 NPD status → J14 binding → J15 region and activities → J8 PIN → J17 success
    fun registrationFlow() {
        toPhone()
        phoneAndCode("9995556677")
        tap(s(R.string.login_register_agree_next))
        waitFor(s(R.string.enter_inn_input_title))
        type("771234567890")
        tap(s(R.string.enter_inn_go_next))
        tap(s(R.string.no_npd_already_npd))
        // The tax service rejected this INN's request (the seed's nalogru_answers): resend, then it is in progress until checked
        tap(s(R.string.resend_binding))
        // In progress until a later check (the screen makes one after the resend): the user checks until it is answered.
        repeat(5) { if (!shown(s(R.string.binding_success_info_title))) runCatching { tap(s(R.string.binding_check)); ui.waitUntil(3_000) { shown(s(R.string.binding_success_info_title)) } } }
        waitFor(s(R.string.binding_success_info_title))
        tap(s(R.string.enter_inn_go_next))
        tap(s(R.string.choose_region)); tap("Москва"); tap(s(R.string.apply))
        tap("Все города региона"); tap(s(R.string.apply))
        tap(s(R.string.choose_activity)); tap("Доставка"); tap("Курьер"); tap(s(R.string.apply))
        // Waits for the picker to close, so the next tap lands on the form and not on the picker.
        ui.waitUntil(15_000) { !shown(s(R.string.apply)) }
        tap(s(R.string.enter_inn_go_next))
        createPin("1470")
        waitFor(s(R.string.registration_success_title))
    }
}
