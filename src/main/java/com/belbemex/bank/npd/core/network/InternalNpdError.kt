package com.belbemex.bank.npd.core.network

import androidx.annotation.Keep
import v9.n_2

/**
 * flattenErrors reads only message; objectName and meta may be null.
 */
@Keep
data class InternalNpdError(
    val code: String,
    val message: String,
    val objectName: String?,
    val meta: n_2? = null
)
