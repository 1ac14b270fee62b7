/*
 * OTP request without a value, defaulting to smsotp with strictSms on.
 */
package com.belbemex.bank.npd.auth.api

import androidx.annotation.Keep

@Keep
data class RequestOtpPrivateParams(
    val authMethod: String = "smsotp",
    val strictSms: Boolean = true,
)
