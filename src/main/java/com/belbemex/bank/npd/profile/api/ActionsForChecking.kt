/*
 * Enumerates three fixed action constants; reordering them changes each constant's ordinal.
 */
package com.belbemex.bank.npd.profile.api

import androidx.annotation.Keep

@Keep
enum class ActionsForChecking {
    EXCHANGE_TASK_ASSIGN,
    ENABLE_TAX_MONEYBOX,
    TAX_PAYMENT
}
