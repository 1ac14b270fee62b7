/*
 * Holds a single required flag, onlyCheck, which has no default, unlike resend in
 * CheckNalogruParams.
 */
package com.belbemex.bank.npd.registration.api

import androidx.annotation.Keep

@Keep
data class RequestNalogruParams(
    val onlyCheck: Boolean,
)
