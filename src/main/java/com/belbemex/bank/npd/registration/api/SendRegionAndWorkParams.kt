/*
 * Pairs a region string with a work string; both are required.
 */
package com.belbemex.bank.npd.registration.api

import androidx.annotation.Keep

@Keep
data class SendRegionAndWorkParams(
    val region: String,
    val work: String
)
