package com.belbemex.bank.npd.auth.api

import androidx.annotation.Keep

/**
 * Result of setting the app PIN: the user and device identifiers together with a refresh token.
 */
@Keep
data class SetPinResult(
    val userId: String,
    val guid: String,
    val refreshToken: String,
    val name: String,
    val applicationVersion: String,
    val lastLogin: String,
    val deviceId: String,
)
