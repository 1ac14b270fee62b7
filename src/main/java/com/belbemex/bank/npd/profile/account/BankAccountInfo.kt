/*
 * Holds a bik and account string pair as one immutable value with data-class equality.
 */
package com.belbemex.bank.npd.profile.account

import androidx.annotation.Keep

@Keep
data class BankAccountInfo(
    val bik: String,
    val account: String
)
