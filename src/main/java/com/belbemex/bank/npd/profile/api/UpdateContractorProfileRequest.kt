/*
 * Both fields are nullable, and an activity list that is given cannot be empty.
 */
package com.belbemex.bank.npd.profile.api

import androidx.annotation.Keep
import arrow.core.NonEmptyList

@Keep
data class UpdateContractorProfileRequest(
    val regionId: Int?,
    val activityIds: NonEmptyList<Int>?
)
