/*
 * Runs a strong-biometric prompt that unlocks a decrypt cipher from SecureCodeManager and uses it
 * to read the stored code. authenticate first checks the device status and maps each unusable
 * state to an AuthResult; only on success does showPrompt build the prompt around a CryptoObject.
 * When a scan succeeds, the callback takes the unlocked cipher from the result, fetches the
 * encrypted code and hands the decrypted string to onSuccess. canAuthenticate performs the same
 * status check without showing anything.
 */
package biometric

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat

internal class BiometricAuthManager(context: Context, private val codeManager: SecureCodeManager) {

    private val biometricManager: BiometricManager = BiometricManager.from(context)

    private fun createAuthCallback(
        onSuccess: (String?) -> Unit,
        onError: (AuthResult) -> Unit
    ) = object : BiometricPrompt.AuthenticationCallback() {

        // The cipher in the result is the one passed to authenticate, now usable because the user
        // has been verified; only it can run the private-key decryption.
        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            val cryptoObject = result.cryptoObject
            val cipher = cryptoObject?.cipher

            val encryptedCode = codeManager.getEncryptedCode()
            // Вызов функции расшифровки
            if (encryptedCode != null && cipher != null) {
                val decryptedCode = codeManager.decrypt(encryptedCode, cipher)
                onSuccess(decryptedCode) // Передача расшифрованного кода
            }
        }

        // The prompt reports every error code here, including a press of the negative button, and
        // all of them become Failed.
        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            onError(AuthResult.Failed)
        }

        override fun onAuthenticationFailed() {
            onError(AuthResult.Canceled)
        }
    }

    private fun showPrompt(
        activity: AppCompatActivity,
        onSuccess: (String?) -> Unit,
        onError: (AuthResult) -> Unit
    ) {
        // The main executor makes every callback run on the UI thread.
        val executor = ContextCompat.getMainExecutor(activity)
        val biometricPrompt = BiometricPrompt(activity, executor, createAuthCallback(onSuccess, onError))

        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle("Вход")
            .setDescription("Положите палец на сканер отпечатков.")
            .setNegativeButtonText("Отмена")
            .build()

        // Binding the prompt to the decrypt cipher ties the private key's authentication
        // requirement to this scan.
        val biometricPromptCrypto = codeManager.getCryptoObject()
        if (biometricPromptCrypto != null) {
            biometricPrompt.authenticate(promptInfo, biometricPromptCrypto)
        }
    }

    fun authenticate(
        activity: AppCompatActivity,
        onSuccess: (String?) -> Unit,
        onError: (AuthResult) -> Unit
    ) {
        // Any status other than the four handled here is reported as Failed.
        when (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)) {
            BiometricManager.BIOMETRIC_SUCCESS -> showPrompt(activity, onSuccess, onError)
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> onError(AuthResult.NoneEnrolled)
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> onError(AuthResult.HardwareUnavailable)
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> onError(AuthResult.NoHardware)
            else -> onError(AuthResult.Failed)
        }
    }

    /**
     * Uses the same BIOMETRIC_STRONG check as authenticate, so true means authenticate will reach
     * showPrompt.
     */
    fun canAuthenticate() =
        biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS
}
