/*
 * Reports a count of successful reads plus one error entry per failed event.
 */
package com.belbemex.bank.npd.events.api

import androidx.annotation.Keep

@Keep
data class ReadEventsResponse(
    val okCount: Int,
    val errors: List<ReadEventError>
)
