/*
 * Plain error record holding a code and a message, both optional when constructed.
 */
package com.belbemex.bank.npd.core.network.error

import androidx.annotation.Keep

@Keep
data class ServiceError(
    val code: String = "",
    val message: String = ""
)
