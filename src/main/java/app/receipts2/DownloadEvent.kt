package app.receipts2

import app.receipts.ReceiptError
import com.belbemex.bank.npd.profile.api.ProfileError
import java.io.File

/**
 * One event per download attempt; Error means the INN lookup failed.
 */
sealed class DownloadEvent {
    data class DownloadSuccess(val file: File) : DownloadEvent()
    data class Error(val profileError: ProfileError) : DownloadEvent()
    data class ReceiptGetError(val receiptError: ReceiptError) : DownloadEvent()
}
