/*
 * Carries a task id string together with a ReceiptCancellationReason value as one object.
 */
package com.belbemex.bank.npd.receipts.api

import androidx.annotation.Keep

@Keep
data class CancelReceiptParams(val taskId: String, val reason: ReceiptCancellationReason)
