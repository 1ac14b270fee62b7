/*
 * Bundles a bank code and a bank account string into one value.
 */
package com.belbemex.bank.npd.profile.api

import androidx.annotation.Keep

@Keep
data class BankCredential(val bankCode: String, val bankAccount: String)
