/*
 * Holds the nested error list that an API error may carry.
 */
package com.belbemex.bank.npd.core.network

import androidx.annotation.Keep

@Keep
data class ErrorsData(
    val errors: List<InternalNpdError>
)
