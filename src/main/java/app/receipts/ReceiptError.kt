package app.receipts

/**
 * A receipt image download that gave no image; message is shown to the user as is.
 */
data class ReceiptError(val message: String)
