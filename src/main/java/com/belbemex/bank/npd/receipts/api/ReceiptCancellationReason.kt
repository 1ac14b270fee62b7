/*
 * Enumerates exactly two cancellation reasons: REFUND and REGISTRATION_MISTAKE.
 */
package com.belbemex.bank.npd.receipts.api

import androidx.annotation.Keep

@Keep
enum class ReceiptCancellationReason { REFUND, REGISTRATION_MISTAKE }
