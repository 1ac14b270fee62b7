/*
 * Wraps the result of the money-box details request as a sealed type, holding either the event or
 * an ApiError.
 */
package app.moneybox.details

import com.belbemex.bank.npd.core.network.ApiError
import com.belbemex.bank.npd.events.MoneyBoxEvent

/**
 * The money-box event to show, or why there is none.
 */
sealed class ScreenResult {
    data class Success(val event: MoneyBoxEvent) : ScreenResult()
    data class Failure(val error: ApiError) : ScreenResult()
}
