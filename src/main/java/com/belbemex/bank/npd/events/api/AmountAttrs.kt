/*
 * Wraps one Double amount in an immutable data class.
 */
package com.belbemex.bank.npd.events.api

import androidx.annotation.Keep

/**
 * Keeps the class through code shrinking.
 */
@Keep
data class AmountAttrs(
    val amount: Double
)
