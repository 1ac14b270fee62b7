/*
 * Lists user actions on a PIN screen: a typed code, a forgotten PIN, or a fingerprint request.
 */
package com.belbemex.bank.npd.registration.enter_pin

import androidx.annotation.Keep

sealed class PinCodeEvent {
    @Keep
    data class PinEntered(val code: String, val allowFingerprint: Boolean = false) : PinCodeEvent()

    object ForgotPin : PinCodeEvent()

    object FingerprintRequested : PinCodeEvent()
}
