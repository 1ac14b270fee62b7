/*
 * Wraps the token value passed when deleting an FCM token.
 */
package com.belbemex.bank.npd.events.api

import androidx.annotation.Keep

@Keep
data class DeleteFCMTokenParams(
    val value: String
)
