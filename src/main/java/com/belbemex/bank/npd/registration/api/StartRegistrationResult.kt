/*
 * Holds a token string; FinishRegistrationParams and CheckNalogruParams also carry a token.
 */
package com.belbemex.bank.npd.registration.api

import androidx.annotation.Keep

@Keep
data class StartRegistrationResult(
    val token: String
)
