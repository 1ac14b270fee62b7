package com.belbemex.bank.npd.auth.api

import androidx.annotation.Keep

/**
 * Parameters for verifying an OTP, including the `channel` field.
 */
@Keep
data class VerifyOtpParams(
    val authMethod: String = "smsotp",
    val channel: String = "belbemex_npd_android",
    val otpToken: String,
    val otpPassword: String,
)
