package com.belbemex.bank.npd.events.api

import androidx.annotation.Keep

/**
 * Internal to the module, so the feed mappers can read it; taskPrice defaults to 0.0.
 */
@Keep
internal data class CommonContractorTaskAttrs(
    val taskId: String,
    val taskExtId: String,
    val taskDescription: String?,
    val taskShortDescription: String?,
    val customerProfileId: String,
    val taskPrice: Double = 0.0,
    val contact: String? = null,
    val customerName: String? = null
)
