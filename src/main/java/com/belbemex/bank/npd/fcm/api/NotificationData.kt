/*
 * Data entry of a push message, read from snake_case JSON keys.
 */
package com.belbemex.bank.npd.fcm.api

import androidx.annotation.Keep

@Keep
data class NotificationData(
    val feedEventId: String? = null,
    val taskId: String? = null,
    val type: String? = null
)
