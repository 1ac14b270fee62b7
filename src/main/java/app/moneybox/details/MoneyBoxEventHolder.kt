/*
 * Process-wide slot that the details view model reads the event from.
 */
package app.moneybox.details

import com.belbemex.bank.npd.events.MoneyBoxEvent

object MoneyBoxEventHolder {

    var event: MoneyBoxEvent? = null
}
