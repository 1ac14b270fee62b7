// Stand-in for the device's Android keystore, which the host (Robolectric) lacks: a security provider named
// "AndroidKeyStore" holding its keys in memory. It offers what the app (biometric.SecureCodeManager) and
// androidx.security-crypto / Tink ask of it: the KeyStore, an RSA key-pair and an AES key generator taking a
// KeyGenParameterSpec, and the RSA OAEP cipher for its own private keys, which (as the device's keystore does)
// takes MGF1 with SHA-1 when no parameters are given. Its AES keys are plain keys for the JVM's AES/GCM cipher.
// The host installs it (AndroidKeyStore.install()); the app never does.
package stubs.keystore

import android.security.keystore.KeyGenParameterSpec
import java.security.AlgorithmParameters
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStoreSpi
import java.security.PrivateKey
import java.security.Provider
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.security.spec.MGF1ParameterSpec
import java.util.Collections
import java.util.Date
import javax.crypto.Cipher
import javax.crypto.CipherSpi
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import javax.crypto.spec.SecretKeySpec

class AndroidKeyStore : Provider(NAME, "1.0", "in-memory stand-in for the device's Android keystore") {

    /** Keys by alias: a key pair's private key with a certificate for its public key, or a secret key. */
    private class Entry(val key: Key, val certificate: Certificate?)
    private val stored: MutableMap<String, Entry> = Collections.synchronizedMap(LinkedHashMap())

    /** A keystore private key: usable only by this provider's cipher, its material not exported (as on a device). */
    private class KeystorePrivateKey(val key: PrivateKey) : PrivateKey {
        override fun getAlgorithm(): String = key.algorithm
        override fun getFormat(): String? = null
        override fun getEncoded(): ByteArray? = null
    }

    /** The certificate the keystore keeps for a generated key pair; only its public key is used. */
    private class KeyCertificate(private val key: PublicKey) : Certificate("X.509") {
        override fun getPublicKey() = key
        /**
         * The encoding is the bare public key and verify throws, whereas the device keystore keeps
         * a self-signed X.509 certificate that encodes and verifies as one.
         */
        override fun getEncoded(): ByteArray = key.encoded
        override fun verify(key: PublicKey) = throw UnsupportedOperationException()
        override fun verify(key: PublicKey, sigProvider: String) = throw UnsupportedOperationException()
        override fun toString() = "KeyCertificate($key)"
    }

    private inner class Store : KeyStoreSpi() {
        override fun engineLoad(stream: java.io.InputStream?, password: CharArray?) {}
        override fun engineGetKey(alias: String, password: CharArray?): Key? = stored[alias]?.key
        override fun engineGetCertificate(alias: String): Certificate? = stored[alias]?.certificate
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = stored[alias]?.certificate?.let { arrayOf(it) }
        override fun engineContainsAlias(alias: String) = alias in stored
        override fun engineDeleteEntry(alias: String) { stored.remove(alias) }
        override fun engineAliases() = Collections.enumeration(stored.keys.toList())
        override fun engineSize() = stored.size
        override fun engineIsKeyEntry(alias: String) = alias in stored
        override fun engineIsCertificateEntry(alias: String) = false
        /**
         * No creation date is kept here, while the device keystore reports when each key was made.
         */
        override fun engineGetCreationDate(alias: String): Date? = null
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        /**
         * Importing a key throws in this stub, whereas the device keystore accepts keys set with a
         * KeyProtection.
         */
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineStore(stream: java.io.OutputStream?, password: CharArray?) = throw UnsupportedOperationException()
    }

    private inner class RsaKeyPairs : KeyPairGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null
        override fun initialize(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException("needs a KeyGenParameterSpec")
        override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) { spec = params as KeyGenParameterSpec }
        override fun generateKeyPair(): KeyPair {
            val spec = spec ?: throw IllegalStateException("not initialized")
            // Only the alias and key size are taken from the spec, whereas the device keystore
            // enforces the spec's purposes, digests and authentication rules.
            val pair = KeyPairGenerator.getInstance("RSA").apply { initialize(spec.keySize.takeIf { it > 0 } ?: 2048) }.generateKeyPair()
            val private = KeystorePrivateKey(pair.private)
            stored[spec.keystoreAlias] = Entry(private, KeyCertificate(pair.public))
            return KeyPair(pair.public, private)
        }
    }

    private inner class AesKeys : KeyGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null
        override fun engineInit(random: SecureRandom?) = throw UnsupportedOperationException("needs a KeyGenParameterSpec")
        override fun engineInit(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException("needs a KeyGenParameterSpec")
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) { spec = params as KeyGenParameterSpec }
        override fun engineGenerateKey(): SecretKey {
            val spec = spec ?: throw IllegalStateException("not initialized")
            val bits = spec.keySize.takeIf { it > 0 } ?: 256
            // Only the alias and size are read from the spec, so purposes, block modes and
            // user-authentication rules are not enforced. The key's bytes can also be read back,
            // unlike the device keystore's secret keys, which give no encoded form.
            val key = SecretKeySpec(ByteArray(bits / 8).also { SecureRandom().nextBytes(it) }, "AES")
            stored[spec.keystoreAlias] = Entry(key, null)
            return key
        }
    }

    /** RSA/ECB/OAEPWithSHA-256AndMGF1Padding for KeystorePrivateKey, done by the JVM's cipher with the key inside. */
    private class RsaOaepCipher : CipherSpi() {
        // Made at init, for the key inside, which this provider does not take: so the JVM's cipher does the work.
        private val cipher by lazy { Cipher.getInstance(OAEP) }
        private val deviceDefault = OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT)
        private fun key(key: Key) = (key as KeystorePrivateKey).key
        override fun engineInit(opmode: Int, key: Key, random: SecureRandom?) = cipher.init(opmode, key(key), deviceDefault, random)
        override fun engineInit(opmode: Int, key: Key, params: AlgorithmParameterSpec?, random: SecureRandom?) =
            cipher.init(opmode, key(key), params ?: deviceDefault, random)
        override fun engineInit(opmode: Int, key: Key, params: AlgorithmParameters?, random: SecureRandom?) =
            cipher.init(opmode, key(key), params?.getParameterSpec(OAEPParameterSpec::class.java) ?: deviceDefault, random)
        override fun engineUpdate(input: ByteArray, offset: Int, len: Int): ByteArray? = cipher.update(input, offset, len)
        override fun engineUpdate(input: ByteArray, offset: Int, len: Int, output: ByteArray, outOffset: Int) =
            cipher.update(input, offset, len, output, outOffset)
        override fun engineDoFinal(input: ByteArray?, offset: Int, len: Int): ByteArray = cipher.doFinal(input, offset, len)
        override fun engineDoFinal(input: ByteArray?, offset: Int, len: Int, output: ByteArray, outOffset: Int) =
            cipher.doFinal(input, offset, len, output, outOffset)
        override fun engineGetOutputSize(inputLen: Int) = cipher.getOutputSize(inputLen)
        override fun engineGetBlockSize() = 0
        override fun engineGetIV(): ByteArray? = null
        override fun engineGetParameters(): AlgorithmParameters? = cipher.parameters
        override fun engineSetMode(mode: String) = throw UnsupportedOperationException()
        override fun engineSetPadding(padding: String) = throw UnsupportedOperationException()
    }

    init {
        fun service(type: String, algorithm: String, make: () -> Any) =
            putService(object : Service(this, type, algorithm, make.javaClass.name, null, null) {
                override fun newInstance(constructorParameter: Any?) = make()
                // Consulted for ciphers only: this provider's cipher takes its own private keys, any other goes elsewhere.
                override fun supportsParameter(parameter: Any?) = parameter is KeystorePrivateKey
            })
        service("KeyStore", NAME) { Store() }
        service("KeyPairGenerator", "RSA") { RsaKeyPairs() }
        service("KeyGenerator", "AES") { AesKeys() }
        service("Cipher", OAEP) { RsaOaepCipher() }
    }

    companion object {
        const val NAME = "AndroidKeyStore"
        private const val OAEP = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding"

        /** Puts an empty keystore first among the security providers (replacing one installed before), as a device has its own. */
        fun install() {
            Security.removeProvider(NAME)
            Security.insertProviderAt(AndroidKeyStore(), 1)
        }
    }
}
