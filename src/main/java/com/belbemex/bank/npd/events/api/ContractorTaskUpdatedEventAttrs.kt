/*
 * Carries a contractor task's current id, external id, short description, price and customer
 * profile, with its earlier values in dataBeforeUpdate.
 */
package com.belbemex.bank.npd.events.api

import androidx.annotation.Keep

@Keep
data class ContractorTaskUpdatedEventAttrs(
    val taskId: String,
    val taskExtId: String,
    val taskShortDescription: String?,
    val taskPrice: Double,
    val customerProfileId: String?,
    val dataBeforeUpdate: ContractorTaskUpdatedOldDataExchangeInfoAttrs,
)
