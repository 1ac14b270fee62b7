package receipt

import androidx.compose.runtime.MutableState
import app.npd.MessagePresenter
import app.npd.AsyncResult
import com.belbemex.bank.npd.core.network.ErrorMessageMapper
import kotlinx.coroutines.flow.FlowCollector

internal class ReceiptStateCollector constructor(
    private val messagePresenter: MessagePresenter,
    private val screenState: MutableState<AsyncResult>,
) : FlowCollector<ReceiptState> {

    override suspend fun emit(value: ReceiptState) {
        // Both error states show a message and then become Error, the state the screen draws as
        // the error view. Only DownloadSuccess yields Success.
        screenState.value = when (value) {
            is ReceiptState.InnError -> {
                messagePresenter.showErrorMessage(
                    ErrorMessageMapper.mapError(value.error)
                )
                AsyncResult.Error
            }
            is ReceiptState.DownloadError -> {
                messagePresenter.showError(value.error.message)
                AsyncResult.Error
            }
            is ReceiptState.DownloadSuccess -> {
                AsyncResult.Success(value)
            }
        }
    }
}
