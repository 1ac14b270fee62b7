/*
 * Loads one receipt for display and publishes the outcome as a ReceiptState on a shared flow. A
 * load first asks the local file store, and only on a miss gets inn from currentUserRepository,
 * then the receipt from receiptsRepository, which is saved to the cache before success is emitted.
 * A failure at either step emits its own error state, and nothing after it runs.
 */
package receipt

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.session.CurrentUserRepository
import app.receipts.ReceiptFileStore
import app.receipts.ReceiptsRepository
import arrow.core.Either
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class ReceiptViewModel(
    private val receiptsRepository: ReceiptsRepository,
    private val currentUserRepository: CurrentUserRepository,
    private val receiptFileStore: ReceiptFileStore
) : ViewModel() {

    /**
     * replay = 1 keeps the last state, so a collector that subscribes after a result was emitted
     * still receives it; the screen calls onLoadReceipt before it starts collecting.
     */
    val events: MutableSharedFlow<ReceiptState> = MutableSharedFlow(replay = 1)

    fun onLoadReceipt(receiptId: String, canceled: Boolean) {
        // Runs in viewModelScope, so a load keeps going even if the screen's collecting coroutine
        // is cancelled.
        viewModelScope.launch {
            // A stored receipt file is shown without downloading it again.
            val existingReceipt =
                receiptFileStore.findReceipt(receiptId, canceled)
            if (existingReceipt != null) {
                events.emit(ReceiptState.DownloadSuccess(existingReceipt))
                return@launch
            }
            when (val inn = currentUserRepository.getInn()) {
                is Either.Left -> events.emit(ReceiptState.InnError(inn.value))
                is Either.Right -> when (val receipt = receiptsRepository.getReceipt(
                    inn.value,
                    receiptId,
                    canceled
                )) {
                    is Either.Left -> events.emit(ReceiptState.DownloadError(receipt.value))
                    is Either.Right -> {
                        // Saved under the same receiptId and canceled as the lookup above, so a
                        // later load can take the early return.
                        val file = receiptFileStore.saveToCache(receiptId, canceled, receipt.value)
                        events.emit(ReceiptState.DownloadSuccess(file))
                    }
                }
            }
        }
    }
}
