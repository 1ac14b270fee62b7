/*
 * Holds a task's earlier exchange details: a contact and contact name, start and end dates, and
 * city, region and activity ids.
 */
package com.belbemex.bank.npd.events.api

import androidx.annotation.Keep
import java.util.Date

@Keep
data class ContractorTaskUpdatedOldExchangeInfo(
    val contact: String,
    val startDate: Date,
    val endDate: Date,
    val contactName: String,
    val cityId: Int,
    val regionId: Int,
    val activityId: Int,
)
