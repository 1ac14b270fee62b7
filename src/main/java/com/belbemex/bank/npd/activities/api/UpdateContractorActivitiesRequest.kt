/*
 * Request carrying activity ids, either a non-empty list or null.
 */
package com.belbemex.bank.npd.activities.api

import androidx.annotation.Keep
import arrow.core.NonEmptyList

@Keep
data class UpdateContractorActivitiesRequest(
    val activityIds: NonEmptyList<Int>?
)
