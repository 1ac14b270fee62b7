/*
 * Carries a token for a check call; resend defaults to false when omitted.
 */
package com.belbemex.bank.npd.registration.api

import androidx.annotation.Keep

@Keep
data class CheckNalogruParams(
    val token: String,
    val resend: Boolean = false
)
