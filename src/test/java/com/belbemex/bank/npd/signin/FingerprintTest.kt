/*
 * Runs the fingerprint journey from MainActivity under Robolectric. The first test signs in
 * through the UI with the fingerprint turned on, then checks that AppPreferences and
 * SecureCodeManager hold an encrypted PIN. It then starts MainActivity again and unlocks through
 * the biometric prompt. A BackendServer started from a temporary copy of the seed file answers
 * every call, and the npd.backend.url system property points the app at it.
 * ShadowCryptoBiometricPrompt replaces the platform prompt so the test can complete it on demand.
 * The second test places an unusable key in the keystore and expects no crypto object.
 */
package com.belbemex.bank.npd.signin

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import biometric.SecureCodeManager
import com.belbemex.bank.npd.App
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.main.MainActivity
import java.io.File
import javax.crypto.KeyGenerator
import org.junit.After
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBiometricPrompt
import storage.AppPreferences
import stubs.backend.BackendServer
import testing.ShadowCryptoBiometricPrompt
import testing.signInToMain

/** J8 with the fingerprint enabled, then J9 by fingerprint, from MainActivity on the keystore and backend stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowCryptoBiometricPrompt::class])
class FingerprintTest {
    @get:Rule val ui = createEmptyComposeRule()
    /**
     * Port 0 lets the server take any free port, and each test instance gets its own copy of the
     * seed. The property is set in the field initializer, so it is in place before any test body
     * first touches the app's Kodein.
     */
    private val backend = BackendServer(0, File.createTempFile("seed", ".json").apply { writeText(File("stubs/backend/seed.json").readText()) })
        .start().also { System.setProperty("npd.backend.url", it.baseUrl) }
    private val app get() = ApplicationProvider.getApplicationContext<App>()

    /**
     * Each test instance starts its own server in the initializer, so each one has to be stopped
     * here.
     */
    @After fun stop() = backend.stop()

    /**
     * fetchSemanticsNodes does not fail when nothing matches, so this returns false and can be
     * polled inside waitUntil.
     */
    private fun shown(text: String) = ui.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    @Test // new PIN → «Включить» → the PIN kept encrypted; next start → fingerprint key → prompt succeeds → session by that PIN → main screen
    fun enableThenUnlockWithFingerprint() {
        // Taking the activity through pause, stop and destroy means the setup below is a fresh
        // start rather than a return to a screen that is still alive.
        ui.signInToMain(backend, fingerprint = true).pause().stop().destroy()
        assertTrue(app.kodein.direct.instance<AppPreferences>().isFingerPrintEnabled)
        val saved = app.kodein.direct.instance<SecureCodeManager>().getEncryptedCode()
        // A stored value that differs from the typed digits "1357" shows the PIN was kept
        // transformed, not as plain text.
        assertNotNull(saved); assertNotEquals("1357", saved)

        Robolectric.buildActivity(MainActivity::class.java).setup()
        ui.waitUntil(15_000) { shown(app.getString(R.string.pin_verify_title)) }
        // The PIN pad's one key without a label is the fingerprint.
        ui.onAllNodes(hasClickAction() and !hasText("", substring = true)).apply { assertCountEquals(1) }[0].performClick()
        // Completes the prompt session opened by the tap above, as if the sensor had accepted a
        // finger.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        // The stand-in opens a session only for the PIN set above.
        ui.waitUntil(15_000) { !shown(app.getString(R.string.pin_verify_title)) && shown("Курьерская доставка образцов") }
    }

    @Test // a fingerprint key that no longer works (as after a new fingerprint is enrolled): no prompt, not a crash
    fun unusableKeyGivesNoPrompt() {
        // Creates a decrypt-only AES key under the alias "secureKey" in AndroidKeyStore.
        // getCryptoObject must then return null instead of throwing.
        KeyGenerator.getInstance("AES", "AndroidKeyStore").apply { init(KeyGenParameterSpec.Builder("secureKey", KeyProperties.PURPOSE_DECRYPT).build()) }.generateKey()
        assertNull(app.kodein.direct.instance<SecureCodeManager>().getCryptoObject())
    }
}
