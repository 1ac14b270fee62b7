/*
 * Reply to enabling the moneybox: a Double cash amount and an enabled flag.
 */
package com.belbemex.bank.npd.profile.api

import androidx.annotation.Keep

@Keep
data class EnableMoneyboxResponse(val cash: Double, val enabled: Boolean)
