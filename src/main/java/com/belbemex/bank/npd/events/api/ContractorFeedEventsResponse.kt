/*
 * Wraps a list of feed events with a hasNext flag and a countUnread count.
 */
package com.belbemex.bank.npd.events.api

import androidx.annotation.Keep

@Keep
data class ContractorFeedEventsResponse(
    val items: List<ContractorFeedEvent>,
    val hasNext: Boolean,
    val countUnread: Int
)
