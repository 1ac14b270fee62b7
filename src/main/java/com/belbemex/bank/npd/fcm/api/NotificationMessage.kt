/*
 * Notification title and body text, each empty unless the JSON sets it.
 */
package com.belbemex.bank.npd.fcm.api

import androidx.annotation.Keep

@Keep
data class NotificationMessage(
    val text: String? = "",
    val title: String? = ""
)
