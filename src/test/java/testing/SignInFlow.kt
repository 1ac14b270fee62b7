/*
 * Runs the app's full sign-in through its real screens, finding every button and prompt only by
 * text from the app's string resources. Each step waits for its screen's text before acting, so
 * the calls must stay in the order the screens appear. The activity controller is returned so the
 * caller keeps the running activity.
 */
package testing

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.belbemex.bank.npd.App
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import stubs.backend.BackendServer

/**
 * Starts MainActivity and signs in as the seed's contractor the way a user does: splash (rooted warning when shown) →
 * onboarding → phone → code from the stand-in → new PIN, fingerprint declined (or enabled) → main screen on the tasks tab.
 */
fun ComposeTestRule.signInToMain(backend: BackendServer, fingerprint: Boolean = false): ActivityController<MainActivity> {
    val app = ApplicationProvider.getApplicationContext<App>()
    fun s(id: Int) = app.getString(id)
    fun shown(text: String) = onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    // waitUntil throws when the text is not shown within 15 seconds, which fails the test at that
    // step.
    fun waitFor(text: String) = waitUntil(15_000) { shown(text) }
    fun tap(text: String) = waitFor(text).also { onAllNodesWithText(text).onFirst().performClick() }
    fun keys(digits: String) = digits.forEach { tap(it.toString()) }
    fun type(text: String) = onAllNodes(hasSetTextAction()).onFirst().performTextInput(text)

    val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
    // The rooted-device warning may or may not come before onboarding, so either text ends the
    // wait.
    waitUntil(15_000) { shown(s(R.string.got_it)) || shown(s(R.string.on_boarding_screen1_button)) }
    if (shown(s(R.string.got_it))) tap(s(R.string.got_it))
    tap(s(R.string.on_boarding_screen1_button))
    tap(s(R.string.on_boarding_screen2_button))
    waitFor(s(R.string.login_phone_next))
    type("9990000001")
    tap(s(R.string.login_phone_next))
    waitFor(s(R.string.otp_sms_resend))
    // The typed number gains the country code 7. The backend matches its last code by digits, and
    // !! fails the test if no code was requested for that phone.
    type(backend.lastOtp("79990000001")!!)
    // The PIN is entered by tapping digit keys, once to create it and once to confirm it.
    waitFor(s(R.string.pin_create_title)); keys("1357")
    waitFor(s(R.string.pin_create_confirm)); keys("1357")
    tap(s(if (fingerprint) R.string.pin_create_fingerprint_button_ok else R.string.pin_create_fingerprint_button_cancel))
    waitFor(s(R.string.tasks))
    return activity
}
