/*
 * Generic JSON-RPC request wrapper, where jsonrpc defaults to "2.0" and params may be null.
 */
package com.belbemex.bank.npd.core.network

import androidx.annotation.Keep

@Keep
data class JSONRpcRequestEnvelope<T>(
    val id: String,
    val jsonrpc: String = "2.0",
    val method: String,
    val params: T?
)
