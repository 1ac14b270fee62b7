/*
 * Tax account amounts for debt, unpaid sum and bonus, all held as Double.
 */
package com.belbemex.bank.npd.profile.api

import androidx.annotation.Keep

@Keep
data class TaxPayerAccountStatusResponse(
    val amountOfDebt: Double,
    val amountOfUnpaid: Double,
    val amountOfBonus: Double
)
