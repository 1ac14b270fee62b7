/*
 * Shows the bank account details screen. It gets a BankAccountDetailsViewModel from Kodein through
 * a ViewModelProvider factory, starts data loading and clipboard parsing once, and collects three
 * view-model flows into Compose state. Profile results set screenState, which picks the loading,
 * error or content screen, and they also complete or fail the save StateConsumer. Bank image
 * results complete onLoadBankImage, and clipboard data goes straight to the content. The
 * StateConsumer instances are remembered, so the collectors and BankAccountContent report to the
 * same objects across recompositions.
 */
package app.bankaccount

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavController
import app.npd.widget.ErrorScreen
import app.npd.widget.LoadingScreen
import coil.ImageLoader
import svg.SvgDecoder
import com.belbemex.bank.npd.R
import app.npd.MessagePresenter
import app.npd.AsyncResult
import app.npd.rememberMutableScreenState
import com.belbemex.bank.npd.core.network.ErrorMessageMapper
import com.belbemex.bank.npd.profile.api.ProfileResponse
import com.belbemex.bank.npd.profile.account.BankAccountInfo
import com.belbemex.bank.npd.profile.account.BankImageAndName
import com.belbemex.bank.npd.profile.account.ClipBankData
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance
import state.StateConsumer
import ui.navigationbar.ToolBarIcon
import ui.text.UiText

@Composable
fun BankAccountScreen(
    navController: NavController,
    messagePresenter: MessagePresenter
) {
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
    val context = LocalContext.current
    // The factory ignores modelClass and returns the Kodein-provided BankAccountDetailsViewModel.
    // The provider keeps it in the store owner, so create runs only when no instance is stored
    // yet.
    val viewModel: BankAccountDetailsViewModel = ViewModelProvider(viewModelStoreOwner, object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val kodeinDi by closestKodein(context)
            val instance: BankAccountDetailsViewModel by kodeinDi.instance()
            @Suppress("UNCHECKED_CAST")
            return instance as T
        }
    }).get(BankAccountDetailsViewModel::class.java)
    // Stays null until clipBankDataFlow emits, and is passed to the content as is.
    var clipBankData by remember {
        mutableStateOf<ClipBankData?>(null)
    }
    var screenState by rememberMutableScreenState()
    // The content calls this consumer with a string and the view model starts loading bank info.
    // The result comes back later through bankImageFlow, not as a return value.
    val onLoadBankImage: StateConsumer<String, BankImageAndName, Unit> =
        remember {
            StateConsumer<String, BankImageAndName, Unit> {
                viewModel.loadBankInfo(it)
            }
        }
    // This only starts the save request. Success or failure is reported later by the profileFlow
    // collector below.
    val save: StateConsumer<BankAccountInfo, Unit, Unit> = remember {
        StateConsumer<BankAccountInfo, Unit, Unit> {
            viewModel.saveRequisites(it.bik, it.account)
        }
    }
    val kodein by closestKodein(context)
    // Rebuilt on every recomposition, with SVG decoding added and the HTTP client taken from the
    // Kodein binding tagged "safeOkHttp".
    val imageLoader = ImageLoader.Builder(context)
        .components { add(SvgDecoder.Factory()) }
        .okHttpClient {
            val client: OkHttpClient.Builder by kodein.instance("safeOkHttp")
            client.build()
        }.build()
    // The key is a constant, so this runs once while the screen stays in composition. The child
    // coroutines stop collecting when the screen leaves composition.
    LaunchedEffect(true) {
        viewModel.loadData()
        viewModel.parseClipboard(context)
        launch {
            viewModel.profileFlow.collect { value ->
                when (value) {
                    is ProfileResult.Success -> {
                        // Any profile success, including the first load, replaces the shown
                        // profile and also signals save success, even when no save was pending.
                        screenState = AsyncResult.Success(value.profile)
                        save.onSuccess(Unit)
                    }
                    is ProfileResult.Error -> {
                        save.onError(Unit)
                        messagePresenter.showErrorMessage(ErrorMessageMapper.mapError(value.error))
                        screenState = AsyncResult.Error
                    }
                    is ProfileResult.ValidationError -> {
                        // A validation error fails the save and shows a message but leaves
                        // screenState unchanged, so the content stays visible.
                        save.onError(Unit)
                        messagePresenter.showError("\u041f\u0440\u043e\u0432\u0435\u0440\u044c\u0442\u0435 \u043f\u0440\u0430\u0432\u0438\u043b\u044c\u043d\u043e\u0441\u0442\u044c \u0432\u0432\u0435\u0434\u0435\u043d\u043d\u044b\u0445 \u0434\u0430\u043d\u043d\u044b\u0445")
                    }
                }
            }
        }
        launch {
            viewModel.bankImageFlow.collect { value ->
                if (value == null) {
                    // A null emission is treated as a failed bank lookup.
                    onLoadBankImage.onError(Unit)
                } else {
                    onLoadBankImage.onSuccess(value)
                }
            }
        }
        launch {
            viewModel.clipBankDataFlow.collect { value ->
                clipBankData = value
            }
        }
    }
    when (screenState) {
        is AsyncResult.Idle -> {
            LoadingScreen(
                toolBarIcon = ToolBarIcon.back(),
                toolbarText = UiText(R.string.bank_account_title),
                onIconClick = { navController.popBackStack() }
            )
        }
        is AsyncResult.Error -> {
            // Reload calls loadData again and resets the state to Idle, so the loading screen
            // shows until profileFlow emits.
            ErrorScreen(
                toolBarIcon = ToolBarIcon.back(),
                title = stringResource(R.string.bank_account_title),
                onReloadClick = {
                    viewModel.loadData()
                    screenState = AsyncResult.Idle
                },
                onIconClick = { navController.popBackStack() }
            )
        }
        is AsyncResult.Success<*> -> {
            // The cast relies on Success only ever holding value.profile, as set in the profile
            // collector. Any other payload type would throw ClassCastException here.
            val profile = (screenState as AsyncResult.Success<*>).result as ProfileResponse
            // onSaveSuccessful is empty, so a successful save keeps the user on this screen with
            // the refreshed profile.
            BankAccountContent(
                profile = profile,
                bankImageAndNameLoadingHandle = onLoadBankImage,
                saveLoadingHandle = save,
                clipBankData = clipBankData,
                imageLoader = imageLoader,
                onSaveSuccessful = {},
                onBackButtonClicked = { navController.popBackStack() }
            )
        }
    }

}
