/*
 * Filters a contractor events query by read state and event types.
 */
package com.belbemex.bank.npd.events.api

import androidx.annotation.Keep

/**
 * Both criteria default to null, so a no-argument instance sets neither.
 */
@Keep
data class GetContractorEventsFilter(
    val isRead: Boolean? = null,
    val types: List<FeedEventType>? = null
)
