package com.belbemex.bank.npd.events.api

import androidx.annotation.Keep

/**
 * Private, so only this file can use it; taskPrice defaults to 0.0.
 */
@Keep
private data class CommonContractorTaskAttrs(
    val taskId: String,
    val taskExtId: String,
    val taskDescription: String?,
    val taskShortDescription: String?,
    val customerProfileId: String,
    val taskPrice: Double = 0.0,
    val contact: String? = null,
    val customerName: String? = null
)
