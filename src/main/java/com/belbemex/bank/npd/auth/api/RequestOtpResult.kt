/*
 * Result of an OTP request: method, number and token, with sent defaulting to false.
 */
package com.belbemex.bank.npd.auth.api

import androidx.annotation.Keep

@Keep
data class RequestOtpResult(
    val authMethod: String,
    val otpNumber: String,
    val otpToken: String,
    val sent: Boolean = false,
)
