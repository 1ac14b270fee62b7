/*
 * Tax amounts are held as strings, and the bonus amount defaults to null.
 */
package com.belbemex.bank.npd.profile

import androidx.annotation.Keep

@Keep
data class ProfileTaxStatus(
  val amountOfDebt: String,
  val amountOfUnpaid: String,
  val amountOfBonus: String? = null
)
