/*
 * Carries a single isReady flag as an immutable value.
 */
package com.belbemex.bank.npd.profile.api

import androidx.annotation.Keep

@Keep
data class CheckReadyForPaymentResponse(val isReady: Boolean)
