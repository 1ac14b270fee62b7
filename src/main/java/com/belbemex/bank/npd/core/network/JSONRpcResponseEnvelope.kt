/*
 * Generic JSON-RPC response wrapper; result and error are nullable, and @Keep keeps its fields.
 */
package com.belbemex.bank.npd.core.network

import androidx.annotation.Keep

@Keep
data class JSONRpcResponseEnvelope<T>(
    val id: String,
    val jsonrpc: String,
    val result: T?,
    val error: ApiError?
)
