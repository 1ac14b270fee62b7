/*
 * Holds a Double cash amount together with a list of MoneyBoxEvent entries.
 */
package com.belbemex.bank.npd.profile.moneybox

import androidx.annotation.Keep
import com.belbemex.bank.npd.events.MoneyBoxEvent

@Keep
data class MoneyBoxViewObject(
    val taxMoneyBoxCash: Double,
    val events: List<MoneyBoxEvent>
)
