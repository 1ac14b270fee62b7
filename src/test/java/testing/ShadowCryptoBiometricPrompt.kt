/*
 * Sits between the app's authentication callback and Robolectric's shadow: the shadow still runs
 * the prompt session, and only the success result it builds is rebuilt on its way to the app.
 */
package testing

import android.hardware.biometrics.BiometricPrompt
import android.os.CancellationSignal
import java.util.concurrent.Executor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowBiometricPrompt

/**
 * Robolectric's fingerprint prompt (ShadowBiometricPrompt: `authenticateCurrentSessionSuccessfully()` and the rest),
 * with the one thing a device's prompt does that it leaves out: a success hands back the CryptoObject the prompt was
 * started with (the shadow's result carries none), so the app gets its authenticated cipher.
 */
@Implements(BiometricPrompt::class, minSdk = 28, isInAndroidSdk = false)
class ShadowCryptoBiometricPrompt : ShadowBiometricPrompt() {
    @Implementation
    override fun authenticate(
        crypto: BiometricPrompt.CryptoObject,
        cancel: CancellationSignal,
        executor: Executor,
        callback: BiometricPrompt.AuthenticationCallback,
    ) = super.authenticate(crypto, cancel, executor, object : BiometricPrompt.AuthenticationCallback() {
        // The wrapper captures the crypto object from this authenticate call, so the rebuilt
        // result carries it together with the shadow's authentication type.
        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) =
            callback.onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult(crypto, result.authenticationType))
        // Errors and plain failures are passed through unchanged.
        override fun onAuthenticationError(code: Int, message: CharSequence) = callback.onAuthenticationError(code, message)
        override fun onAuthenticationFailed() = callback.onAuthenticationFailed()
    })
}
