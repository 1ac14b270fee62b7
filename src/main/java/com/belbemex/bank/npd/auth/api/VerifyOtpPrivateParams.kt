package com.belbemex.bank.npd.auth.api

import androidx.annotation.Keep

/**
 * Parameters for verifying an OTP without a `channel` field, unlike [VerifyOtpParams].
 */
@Keep
data class VerifyOtpPrivateParams(
    val authMethod: String = "smsotp",
    val otpToken: String,
    val otpPassword: String,
)
