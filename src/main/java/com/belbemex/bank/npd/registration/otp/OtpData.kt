/*
 * Pairs a one-time code string with a phone number.
 */
package com.belbemex.bank.npd.registration.otp

import androidx.annotation.Keep

@Keep
data class OtpData(
    val otpCode: String,
    val phone: String
)
