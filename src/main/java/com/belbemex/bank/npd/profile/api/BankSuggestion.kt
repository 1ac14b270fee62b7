/*
 * Carries one suggestion as a single string value.
 */
package com.belbemex.bank.npd.profile.api

import androidx.annotation.Keep

@Keep
data class BankSuggestion(
    val value: String
)
