/*
 * Request to create a user from a token, with an optional password.
 */
package com.belbemex.bank.npd.auth.api

import androidx.annotation.Keep

@Keep
data class CreateUserByTokenParams(
    val token: String,
    val password: String? = null,
)
