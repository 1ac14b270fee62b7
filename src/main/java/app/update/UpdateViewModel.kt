/*
 * Starts an update download on click and publishes its progress and result through a state flow
 * that starts as null. The worker gets its base URL and tail from the interactor, reports percent
 * through a callback, and returns the saved APK path, which becomes the final Done state.
 */
package app.update

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import update.download.FileDownloadWorker
import update.download.UpdateInteractor

class UpdateViewModel(
    private val fileDownloadWorker: FileDownloadWorker,
    private val updateInteractor: UpdateInteractor
) : ViewModel() {

    val updateState = MutableStateFlow<UpdateState?>(value = null)

    fun onDownloadClick() {
        viewModelScope.launch {
            val apkFilePath = fileDownloadWorker.download(
                baseUrl = updateInteractor.getBaseUrlForUpdate(),
                fileUrlTail = updateInteractor.getUrlTailForUpdate(),
                progressConsumer = { percent ->
                    viewModelScope.launch {
                        // progressConsumer is a plain lambda, so each emit needs its own coroutine.
                        updateState.emit(UpdateState.InProgress(percent = percent))
                    }
                }
            )
            // Emitted only after download returns; if it throws, this is skipped and the last
            // state remains.
            updateState.emit(UpdateState.Done(apkFilePath = apkFilePath))
        }
    }
}
