/*
 * Nests SendRegionAndWorkParams under a params field instead of sending it flat.
 */
package com.belbemex.bank.npd.registration.api

import androidx.annotation.Keep

@Keep
data class SendRegionRequest(
    val params: SendRegionAndWorkParams
)
