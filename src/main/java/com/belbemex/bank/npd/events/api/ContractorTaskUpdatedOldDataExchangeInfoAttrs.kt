/*
 * Holds a task's values from before an update; every field is nullable, so any earlier value may
 * be absent.
 */
package com.belbemex.bank.npd.events.api

import androidx.annotation.Keep

@Keep
data class ContractorTaskUpdatedOldDataExchangeInfoAttrs(
    val extId: String?,
    val price: Double?,
    val shortDescription: String?,
    val description: String?,
    val exchangeInfo: ContractorTaskUpdatedOldExchangeInfo?,
)
