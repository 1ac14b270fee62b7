/*
 * Response wrapper holding the list of contractor activities.
 */
package com.belbemex.bank.npd.activities.api

import androidx.annotation.Keep

@Keep
data class ContractorActivitiesResponse(
    val items: List<ContractorActivity>
)
