/*
 * One nested API error, where meta keeps arbitrary JSON as a Gson JsonElement and defaults to
 * null.
 */
package com.belbemex.bank.npd.core.network

import androidx.annotation.Keep
import com.google.gson.JsonElement

@Keep
data class InternalNpdError(
    val code: String,
    val message: String,
    val objectName: String?,
    val meta: JsonElement? = null
)
