/*
 * Groups a receipt id string with a receipt URL string.
 */
package com.belbemex.bank.npd.receipts.api

import androidx.annotation.Keep

@Keep
data class CancelReceiptResponse(val receiptId: String, val receiptUrl: String)
