/*
 * Pairs an event id with the message explaining why that event failed.
 */
package com.belbemex.bank.npd.events.api

import androidx.annotation.Keep

@Keep
data class ReadEventError(
    val eventId: Int,
    val message: String
)
