/*
 * Holds the paged receipt list and performs receipt downloads for the documents screen. The list
 * is built once at construction from a Pager and cached in viewModelScope, so collectors share the
 * loaded pages. downloadReceipt chains an INN lookup, a receipt fetch and a save to downloads.
 * Each possible outcome emits a single DownloadEvent on a shared flow that the screen collects.
 */
package app.receipts2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.auth.session.CurrentUserRepository
import app.receipts.ReceiptFileStore
import app.receipts.ReceiptsRepository
import com.belbemex.bank.npd.profile.documents.ReceiptData
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * kodein is used only to obtain paging sources. The other dependencies serve the download path.
 */
internal class DocumentsViewModel(
    private val kodein: Kodein,
    private val receiptFileStore: ReceiptFileStore,
    private val currentUserRepository: CurrentUserRepository,
    private val receiptsRepository: ReceiptsRepository
) : ViewModel() {

    /**
     * Created once, so every call to getReceipts returns the same cached flow rather than
     * restarting paging from the first page.
     */
    private val receiptsFlow: Flow<PagingData<ReceiptData>> = createReceiptsFlow()
    /**
     * With no replay or buffer, emit suspends the download coroutine until current subscribers
     * receive the event, and with no subscribers the event is dropped.
     */
    private val downloadEvents = MutableSharedFlow<DownloadEvent>()

    fun getEvents(): MutableSharedFlow<DownloadEvent> = downloadEvents

    fun getReceipts(): Flow<PagingData<ReceiptData>> = receiptsFlow

    private fun createReceiptsFlow(): Flow<PagingData<ReceiptData>> {
        // Paging calls pagingSourceFactory again after each invalidation, and each call asks
        // Kodein for a ReceiptsSource. Pages hold 30 items.
        val pager = Pager(
            config = PagingConfig(pageSize = 30),
            pagingSourceFactory = { kodein.direct.instance<ReceiptsSource>() }
        )
        // cachedIn keeps loaded pages while viewModelScope lives, so recollecting after
        // recomposition does not reload them.
        return pager.flow.cachedIn(viewModelScope)
    }

    fun downloadReceipt(receiptId: String, receiptCancelled: Boolean) {
        // The download runs in viewModelScope, so it continues across recompositions and is
        // cancelled only when the view model is cleared.
        viewModelScope.launch {
            // The INN is needed by getReceipt. A Left result emits InnError and no receipt fetch
            // is attempted.
            val innEither = currentUserRepository.getInn()
            when (innEither) {
                is Either.Right -> {
                    val inn: String = innEither.value
                    when (
                        val response = receiptsRepository.getReceipt(
                            inn = inn,
                            receiptId = receiptId,
                            isCanceled = receiptCancelled
                        )
                    ) {
                        is Either.Right -> {
                            // The fetched value is written under the receipt id together with the
                            // cancelled flag, and the resulting File is carried in
                            // DownloadSuccess.
                            val file = receiptFileStore.saveToDownloads(
                                receiptName = receiptId,
                                canceled = receiptCancelled,
                                bitmap = response.value
                            )
                            downloadEvents.emit(DownloadEvent.DownloadSuccess(file))
                        }
                        is Either.Left -> downloadEvents.emit(DownloadEvent.DownloadError(receiptError = response.value))
                    }
                }
                is Either.Left -> downloadEvents.emit(DownloadEvent.InnError(profileError = innEither.value))
            }
        }
    }
}
