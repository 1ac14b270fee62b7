/*
 * Pairs a receipt id with an optional cancellation date, which may be null.
 */
package com.belbemex.bank.npd.tasks.details

import androidx.annotation.Keep
import java.util.Date

@Keep
data class TaskDetailsReceiptData(
    val receiptId: String,
    val receiptCancelledAt: Date?
)
