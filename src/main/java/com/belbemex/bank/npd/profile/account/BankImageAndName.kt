/*
 * Pairs a bank name with an image link string in one immutable value.
 */
package com.belbemex.bank.npd.profile.account

import androidx.annotation.Keep

@Keep
data class BankImageAndName(
    val bankName: String,
    val bankImageLink: String
)
