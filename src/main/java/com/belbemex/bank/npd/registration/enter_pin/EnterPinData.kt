/*
 * Carries two fingerprint flags: whether the device supports it and whether it is enabled.
 */
package com.belbemex.bank.npd.registration.enter_pin

import androidx.annotation.Keep

@Keep
data class EnterPinData(
    val isFingerprintSupported: Boolean,
    val isFingerprintEnabled: Boolean,
)
