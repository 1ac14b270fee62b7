package com.belbemex.bank.npd.events

import androidx.annotation.Keep

/**
 * События связанные с перемещением средств на карманах
 */
@Keep
sealed interface MoneyBoxEvent : EventViewObject {
    
    /**
     * Сумма которую перемещаем
     */
    val amount: Double
}
