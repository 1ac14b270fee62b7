/*
 * Request for a PIN session: guid, pin, a default channel and an optional fingerprint.
 */
package com.belbemex.bank.npd.auth.api

import androidx.annotation.Keep

@Keep
data class CreateSessionByPinParams(
    val guid: String,
    val pin: String,
    val channel: String = "belbemex_npd_android",
    val fingerprint: String? = null,
)
