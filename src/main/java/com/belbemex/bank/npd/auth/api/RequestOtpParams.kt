/*
 * OTP request for a given value; the auth method defaults to smsotp.
 */
package com.belbemex.bank.npd.auth.api

import androidx.annotation.Keep

@Keep
data class RequestOtpParams(
    val authMethod: String = "smsotp",
    val value: String
)
