package app.receipts2

import app.receipts.ReceiptError
import com.belbemex.bank.npd.profile.api.ProfileError
import java.io.File

/**
 * One event per download attempt; InnError means the INN lookup failed.
 */
sealed class DownloadEvent {
    data class DownloadSuccess(val file: File) : DownloadEvent()
    data class InnError(val profileError: ProfileError) : DownloadEvent()
    data class DownloadError(val receiptError: ReceiptError) : DownloadEvent()
}
