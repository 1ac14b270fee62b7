/*
 * Shows the receipt picked by receiptId and canceled. On first composition it starts the load and
 * collects the view model's events into screenState through ReceiptStateCollector, which also
 * shows error messages. The when block then picks the loading, error or content view from that
 * state. On success it takes back the DownloadSuccess that the collector wrapped and reads its
 * file.
 */
package receipt

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import app.receipts.ReceiptFileStore
import app.npd.MessagePresenter
import app.npd.AsyncResult
import app.npd.rememberMutableScreenState
import app.npd.widget.ErrorScreen
import app.npd.widget.LoadingScreen
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.core.viewModel
import ui.navigationbar.ToolBarIcon
import ui.text.UiText

@Composable
fun ReceiptViewScreen(
    navController: NavController,
    messagePresenter: MessagePresenter,
    receiptId: String,
    canceled: Boolean
) {
    val viewModel = viewModel<ReceiptViewModel>()
    val context = LocalContext.current
    val screenState = rememberMutableScreenState()
    // Keyed on Unit, the effect runs once while the screen stays in composition, so recomposition
    // does not start another load; collect suspends for as long as the effect lives.
    LaunchedEffect(Unit) {
        viewModel.onLoadReceipt(receiptId, canceled)
        viewModel.events.collect(ReceiptStateCollector(messagePresenter, screenState))
    }
    // A failure sets Error, which draws the error view. Its retry only restarts the load while
    // this collection keeps running, and Idle shows the loading view until the next state arrives.
    when (screenState.value) {
        is AsyncResult.Idle -> LoadingScreen(
            toolBarIcon = ToolBarIcon.back(),
            toolbarText = UiText(R.string.receipt_view_title),
            onIconClick = { navController.navigateUp() }
        )
        is AsyncResult.Error -> ErrorScreen(
            toolBarIcon = ToolBarIcon.back(),
            title = stringResource(R.string.receipt_view_title),
            onIconClick = { navController.navigateUp() },
            onReloadClick = {
                viewModel.onLoadReceipt(receiptId, canceled)
                screenState.value = AsyncResult.Idle
            }
        )
        is AsyncResult.Success<*> -> ((screenState.value as AsyncResult.Success<*>)
            .result as ReceiptState.DownloadSuccess)
            .apply {
                ReceiptViewContent(
                    receiptFile = file,
                    onBackButtonClicked = { navController.navigateUp() },
                    onOpenGalleryClick = {
                        if (!ReceiptFileStore.openInGallery(file, context)) {
                            messagePresenter.showErrorMessage(
                                UiText(R.string.task_receipt_gallery_not_found)
                            )
                        }
                    }
                )
            }
    }
}
