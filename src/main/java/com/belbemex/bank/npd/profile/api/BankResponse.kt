/*
 * Wraps a list of BankSuggestion items; an empty list means no suggestions.
 */
package com.belbemex.bank.npd.profile.api

import androidx.annotation.Keep

@Keep
data class BankResponse(
    val suggestions: List<BankSuggestion>
)
