/*
 * Each outcome is a data class holding one value, and the class is sealed, so a when can cover all
 * three without else.
 */
package receipt

import app.receipts.ReceiptError
import com.belbemex.bank.npd.profile.api.ProfileError
import java.io.File

/**
 * What ReceiptViewModel.onLoadReceipt yields: the INN could not be had, the image could not be
 * downloaded, or the receipt file to show.
 */
sealed class ReceiptState {
    data class InnError(val error: ProfileError) : ReceiptState()
    data class DownloadError(val error: ReceiptError) : ReceiptState()
    /**
     * The File is held as given; nothing here checks that it exists.
     */
    data class DownloadSuccess(val file: File) : ReceiptState()
}
