package com.belbemex.bank.npd.auth.api

import androidx.annotation.Keep
import java.util.Date

/**
 * A session snapshot: its tokens ([sessionToken], [csrfToken], [refreshToken]) and lifetime.
 */
@Keep
data class BelbemexSession(
    val channel: String,
    val csrfToken: String,
    val sessionToken: String?,
    val refreshToken: String,
    val sessionCreated: Date,
    val sessionExpiration: Date,
    val sessionExpirationInterval: Int,
    val userId: String,
)
