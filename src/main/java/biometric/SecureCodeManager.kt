/*
 * Keeps a secret code encrypted with an RSA key pair held in the Android keystore and stores the
 * ciphertext in encrypted shared preferences. storeEncryptedCode encrypts with the public key and
 * saves the Base64 result. getCryptoObject prepares a decrypt cipher over the private key, and the
 * caller must unlock that cipher through a biometric prompt before passing it to decrypt along
 * with getEncryptedCode. hasKey creates the key pair on demand under one fixed alias, and
 * initCipher deletes that key whenever cipher setup throws, so a later call generates a new pair.
 */
package biometric

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.biometric.BiometricPrompt
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.spec.MGF1ParameterSpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource

internal class SecureCodeManager(private val context: Context) {

    companion object {
        const val KEY_SIZE = 8
    }

    /**
     * Loads the AndroidKeyStore on each call; any failure is reported as null rather than thrown.
     */
    private fun getKeyStore() : KeyStore? {
        return try {
            KeyStore.getInstance("AndroidKeyStore").also {
                it.load(null)
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun deleteKey() {
        getKeyStore()?.let {
            try {
                it.deleteEntry("secureKey")
            } catch (e: KeyStoreException) {
                e.printStackTrace()
            }
        }
    }

    private fun createRsaCipher(): Cipher? {
        return try {
            Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding")
        } catch (e: NoSuchAlgorithmException) {
            null
        } catch (e: NoSuchPaddingException) {
            null
        }
    }

    private fun getKeyPairGenerator() : KeyPairGenerator? {
        return try {
            KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore")
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The pair requires user authentication, so the private key can only decrypt through a cipher
     * that a biometric prompt has unlocked. Any failure during setup or generation returns null.
     */
    private fun generateKeyPair() : KeyPair? {
        return try {
            val generator = getKeyPairGenerator()
            generator?.initialize(KeyGenParameterSpec
                .Builder("secureKey", KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setDigests(KeyProperties.DIGEST_SHA256,
                    KeyProperties.DIGEST_SHA512)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                .setUserAuthenticationRequired(true)
                .build())
            generator?.generateKeyPair()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Has a side effect: when the alias is missing, it generates the key pair and reports whether
     * that worked.
     */
    private fun hasKey() : Boolean {
        return getKeyStore()?.containsAlias("secureKey") == true || generateKeyPair() != null
    }

    /**
     * Any exception, such as a key the keystore no longer accepts, deletes the key, so the next
     * hasKey call creates a fresh pair.
     */
    private fun initCipher(mode: Int): Cipher? {
        return try {
            val rsaCipher = createRsaCipher()
            getKeyStore()?.load(null)
            when (mode) {
                Cipher.ENCRYPT_MODE -> initEncryptCipher(mode, rsaCipher!!)
                Cipher.DECRYPT_MODE -> initDecryptCipher(mode, rsaCipher!!)
                else -> null
            }
        } catch (e: Exception) {
            deleteKey()
            null
        }
    }

    /**
     * The public key is rebuilt from its X.509 encoding through KeyFactory, so encryption runs as
     * an ordinary software operation. OAEP parameters are given explicitly: SHA-256 as the main
     * digest and SHA-1 for MGF1.
     */
    private fun initEncryptCipher(mode: Int, cipher: Cipher): Cipher {
        val publicKey = getKeyStore()
            ?.getCertificate("secureKey")
            ?.publicKey!!
        val keyFactory = KeyFactory.getInstance(publicKey.algorithm)
        val keySpec = X509EncodedKeySpec(publicKey.encoded)
        val oaepSpec = OAEPParameterSpec(
            "SHA-256",
            "MGF1",
            MGF1ParameterSpec.SHA1,
            PSource.PSpecified.DEFAULT
        )
        cipher.init(mode, keyFactory.generatePublic(keySpec), oaepSpec)
        return cipher
    }

    /**
     * The private key never leaves the keystore, and this cipher's doFinal succeeds only after the
     * user authenticates.
     */
    private fun initDecryptCipher(mode: Int, cipher: Cipher): Cipher {
        val privateKey = getKeyStore()?.getKey("secureKey", null)
        cipher.init(mode, privateKey as PrivateKey)
        return cipher
    }

    /**
     * Returns null when the keystore, the cipher or the key is unavailable. NO_WRAP keeps the
     * Base64 text on one line, and decrypt uses the same flag. Input that is too long for one RSA
     * block makes doFinal throw IllegalBlockSizeException, which yields null.
     */
    private fun encrypt(inputString: String): String? {
        return try {
            getKeyStore() ?: return null
            createRsaCipher() ?: return null
            if (!hasKey()) return null
            this.initCipher(Cipher.ENCRYPT_MODE)?.let { cipher ->
                    cipher.doFinal(inputString.toByteArray())
                        .let {
                            Base64.encodeToString(it, Base64.NO_WRAP)
                        }
                }
        } catch (e: IllegalBlockSizeException) {
            e.printStackTrace()
            null
        } catch (e: BadPaddingException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * cipherDecryptor must come from getCryptoObject and be unlocked by the prompt. A wrong key or
     * damaged data yields null through BadPaddingException.
     */
    fun decrypt(encodedString: String?, cipherDecryptor: Cipher) : String? {
        return try {
            val encryptedBytes = Base64.decode(encodedString, Base64.NO_WRAP)
            val decryptedBytes = cipherDecryptor.doFinal(encryptedBytes)
            String(decryptedBytes)
        } catch (e: IllegalBlockSizeException) {
            e.printStackTrace()
            null
        } catch (e: BadPaddingException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Both names and values are encrypted, with keys protected by the AES-256-GCM master key; the
     * preferences are reopened on every call.
     */
    private fun getPreferences(): SharedPreferences {
        val mainKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)

        return EncryptedSharedPreferences.create(
            "FILE_NAME_PREF",
            mainKeyAlias,
            context,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    fun getEncryptedCode(): String? {
        return getPreferences().getString("MY_SECURE_CODE_ALIAS", null)
    }

    private fun saveEncryptedCode(encryptedCode: String?) {
        getPreferences().edit()
            .putString("MY_SECURE_CODE_ALIAS", encryptedCode)
            .apply()
    }

    /**
     * Through hasKey, this also creates the key pair if none exists yet.
     */
    fun getCryptoObject(): BiometricPrompt.CryptoObject? {
        val keyStore = getKeyStore()
        val rsaCipher = createRsaCipher()
        return if (keyStore != null && rsaCipher != null && hasKey()) {
            val cipher = initCipher(Cipher.DECRYPT_MODE)
            // If initCipher returns null (the key was invalidated), there is no crypto object.
            cipher?.let { BiometricPrompt.CryptoObject(it) }
        } else {
            null
        }
    }

    fun storeEncryptedCode(code: String?) {
        // A null code or a failed encryption stores null, which removes the saved value.
        val encryptedCode = if (code != null) encrypt(code) else null
        saveEncryptedCode(encryptedCode)
    }
}
