/*
 * Same fields as EnableMoneyboxResponse in reverse order, so positional construction differs.
 */
package com.belbemex.bank.npd.profile.api

import androidx.annotation.Keep

@Keep
data class GetMoneyboxCashResponse(val enabled: Boolean, val cash: Double)
