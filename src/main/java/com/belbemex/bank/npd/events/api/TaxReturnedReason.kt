/*
 * Enumerates three reasons a tax amount is returned; valueOf matches these lowercase names
 * exactly.
 */
package com.belbemex.bank.npd.events.api

import androidx.annotation.Keep

@Keep
enum class TaxReturnedReason {
    fns_error,
    person_not_npd,
    not_enough_cash
}
