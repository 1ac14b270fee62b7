/*
 * Wraps the single integer id of one contractor event to fetch.
 */
package com.belbemex.bank.npd.events.api

import androidx.annotation.Keep

@Keep
data class GetContactorEventRequest(
    val eventId: Int
)
