/*
 * Carries a list of integer event ids to be marked read together.
 */
package com.belbemex.bank.npd.events.api

import androidx.annotation.Keep

@Keep
data class ReadEventsRequest(
    val eventIds: List<Int>
)
