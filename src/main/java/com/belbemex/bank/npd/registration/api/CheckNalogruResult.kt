/*
 * Wraps one Decision (OK, REJECTED or IN_PROGRESS) in a kept data class.
 */
package com.belbemex.bank.npd.registration.api

import androidx.annotation.Keep

@Keep
data class CheckNalogruResult(
    val decision: Decision
)
