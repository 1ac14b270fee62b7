/*
 * Wraps a single boolean result flag in a kept data class.
 */
package com.belbemex.bank.npd.registration.api

import androidx.annotation.Keep

@Keep
data class SendRegionsResult(
    val result: Boolean
)
