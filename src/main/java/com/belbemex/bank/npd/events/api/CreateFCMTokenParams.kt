/*
 * Wraps one FCM token string as the parameter for creating a token.
 */
package com.belbemex.bank.npd.events.api

import androidx.annotation.Keep

@Keep
data class CreateFCMTokenParams(
        val token: String
)
