/*
 * Pairs a returned amount, held as a Double, with its TaxReturnedReason.
 */
package com.belbemex.bank.npd.events.api

import androidx.annotation.Keep

@Keep
data class TaxReturnedAttrs(
    val amount: Double,
    val reason: TaxReturnedReason
)
