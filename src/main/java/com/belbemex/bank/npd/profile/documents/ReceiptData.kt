/*
 * Pairs receipt and task ids with dates; only receiptCancelledAt may be null.
 */
package com.belbemex.bank.npd.profile.documents

import androidx.annotation.Keep
import java.util.Date

@Keep
data class ReceiptData(
    val taskDoneDate: Date,
    val receiptId: String,
    val receiptCancelledAt: Date?,
    val taskId: String
)
