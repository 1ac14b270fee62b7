/*
 * Holds a bik and account string pair, the same shape as BankAccountInfo but a distinct type.
 */
package com.belbemex.bank.npd.profile.account

import androidx.annotation.Keep

@Keep
data class ClipBankData(
    val bik: String,
    val account: String
)
