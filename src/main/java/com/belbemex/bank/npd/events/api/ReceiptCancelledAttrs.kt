/*
 * Describes a cancelled receipt and the task it belongs to, with an optional reason and detail.
 */
package com.belbemex.bank.npd.events.api

import androidx.annotation.Keep

/**
 * The receipt id and url, the task description, the reason and the reason detail may be null.
 */
@Keep
internal data class ReceiptCancelledAttrs(
    val receiptId: String?,
    val receiptUrl: String?,
    val taskId: String,
    val taskExtId: String,
    val taskDescription: String?,
    val taskShortDescription: String,
    val reason: String?,
    val reasonDetail: String?
)
