/*
 * Builds the documents screen. It gets a DocumentsViewModel from the nearest ViewModelStoreOwner
 * through a factory that resolves it from Kodein, and creates a PublicOfferGateway. User actions
 * are routed either to navigation or to the view model. A LaunchedEffect collects the view model's
 * download events while the screen is composed and reports each outcome through messagePresenter.
 * The paged receipt flow is handed straight to DocumentsContent.
 */
package app.receipts2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavController
import app.npd.MessagePresenter
import com.belbemex.bank.npd.core.network.ErrorMessageMapper
import kotlinx.coroutines.launch
import navigation.ReceiptRoutes
import npd.offer.PublicOfferGateway
import org.kodein.di.android.closestKodein
import org.kodein.di.direct
import org.kodein.di.generic.instance

@Composable
fun DocumentsScreen(navController: NavController, messagePresenter: MessagePresenter) {
    // Fails fast when composed without a ViewModelStoreOwner, since the provider below cannot work
    // without one.
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
        ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    val viewModelContext = LocalContext.current

    val viewModel: DocumentsViewModel = ViewModelProvider(
        viewModelStoreOwner,
        object : ViewModelProvider.Factory {
            // The provider calls this factory only when the owner's store has no
            // DocumentsViewModel yet, so the Kodein lookup runs once per owner and later
            // recompositions reuse the stored instance. The unchecked cast holds because get is
            // asked only for DocumentsViewModel.
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val kodeinDi by closestKodein(viewModelContext)
                val instance: DocumentsViewModel by kodeinDi.instance()
                return instance as T
            }
        }).get(DocumentsViewModel::class.java)

    val context = LocalContext.current
    val kodeinDi by closestKodein(context)
    // remember keeps one gateway across recompositions instead of resolving its dependency again
    // on each pass.
    val publicOfferGateway: PublicOfferGateway = remember { PublicOfferGateway(kodeinDi.direct.instance()) }

    val scope = rememberCoroutineScope()

    // Keyed on Unit, so collection starts once on entering composition and is cancelled on leaving
    // it. The shared flow keeps no replay, so download results emitted while nothing collects are
    // never shown.
    LaunchedEffect(Unit) {
        viewModel.getEvents().collect {
            when (it) {
                is DownloadEvent.DownloadSuccess -> {
                    messagePresenter.showInfo("Чек сохранен в загрузки")
                }
                is DownloadEvent.InnError -> {
                    messagePresenter.showErrorMessage(ErrorMessageMapper.mapProfileError(it.profileError))
                }
                is DownloadEvent.DownloadError -> {
                    messagePresenter.showInfo(it.receiptError.message)
                }
            }
        }
    }

    // A receipt counts as cancelled when receiptCancelledAt is non-null. That same flag goes to
    // both the receipt route and downloadReceipt.
    DocumentsContent(
        onBackClick = {
            navController.popBackStack()
        },
        onOfferClick = {
            scope.launch {
                // Runs in the composition-bound scope, so it is cancelled if the screen leaves
                // composition.
                publicOfferGateway.showPublicOffer(context)
            }
        },
        onReceiptClick = { item ->
            navController.navigate(
                route = ReceiptRoutes.Receipt.route(item.receiptId, item.receiptCancelledAt != null)
            )
        },
        onDownloadReceiptClick = { item ->
            viewModel.downloadReceipt(item.receiptId, item.receiptCancelledAt != null)
        },
        receiptsFlow = viewModel.getReceipts()
    )
}
