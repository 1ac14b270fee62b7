/*
 * Payload entry of a push message; only message's title and text are displayed.
 */
package com.belbemex.bank.npd.fcm.api

import androidx.annotation.Keep

@Keep
data class NotificationPayload(
    val title: String? = "",
    val message: NotificationMessage? = NotificationMessage()
)
