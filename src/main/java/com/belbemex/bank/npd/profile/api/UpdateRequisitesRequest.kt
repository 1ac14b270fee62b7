/*
 * Request body that wraps a single BankCredential value for a requisites update.
 */
package com.belbemex.bank.npd.profile.api

import androidx.annotation.Keep

@Keep
data class UpdateRequisitesRequest(
    val bankCredential: BankCredential
)
