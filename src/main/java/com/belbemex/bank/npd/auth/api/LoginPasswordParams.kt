/*
 * Login and password request; channel defaults to the same value as CreateSessionByPinParams.
 */
package com.belbemex.bank.npd.auth.api

import androidx.annotation.Keep

@Keep
data class LoginPasswordParams(
    val login: String,
    val password: String,
    val channel: String = "belbemex_npd_android",
)
