/*
 * Hosts the code entry step. It obtains OtpVerifyViewModel through a Kodein-backed factory and
 * forwards code entry and resend requests to it. On first composition it triggers the initial load
 * and starts collecting the view model's events with OtpVerifyEventCollector. The collector writes
 * received code data into a remembered holder, and the screen shows a loading view until that
 * holder is non-null, then the entry content.
 */
package com.belbemex.bank.npd.registration.otp

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavController
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance
import app.npd.MessagePresenter
import state.StateConsumer
import app.npd.widget.LoadingScreenWithoutToolbar

@Composable
fun OtpVerifyScreen(
    navController: NavController,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    messagePresenter: MessagePresenter,
    isNewSession: Boolean = false,
) {
    // Composition fails at once without an owner, because the view model has to be scoped to one.
    val owner = LocalViewModelStoreOwner.current
        ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    val context = LocalContext.current
    // The factory runs only when the owner's store has no OtpVerifyViewModel yet. Later
    // compositions get the stored instance back.
    val viewModel = ViewModelProvider(
        owner,
        // Resolves the view model from the closest Kodein container.
        object : ViewModelProvider.Factory {
            // modelClass is ignored: the factory always returns Kodein's OtpVerifyViewModel. The
            // unchecked cast matches T because this provider is only asked for OtpVerifyViewModel.
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val kodeinDi by closestKodein(context)
                val instance: ViewModel by kodeinDi.instance<OtpVerifyViewModel>()
                @Suppress("UNCHECKED_CAST")
                return instance as T
            }
        },
    )[OtpVerifyViewModel::class.java]

    // Holds null until the collector receives OtpDataReceived. It survives recomposition but not
    // leaving composition.
    val otpDataState = remember { mutableStateOf<OtpData?>(null) }

    // With no keys, the consumer is built once and keeps the viewModel and isNewSession seen on
    // first composition.
    val onEvent = remember {
        StateConsumer<OtpVerifyEvent, Unit, Unit> {
            when (it) {
                is OtpVerifyEvent.OtpCode -> {
                    // isNewSession goes along with both verify and resend requests.
                    viewModel.onOtpEntered(it.code, isNewSession)
                }

                is OtpVerifyEvent.Resend -> {
                    // A Resend event asks for the code to be sent again.
                    viewModel.onResendOtp(isNewSession)
                }
            }
        }
    }

    // A constant key runs this block once when the screen enters composition. The block is
    // cancelled when the screen leaves, which also stops collection.
    LaunchedEffect(true) {
        // The initial load is requested before event collection begins.
        viewModel.onInitialLoad()
        viewModel.events.collect(
            OtpVerifyEventCollector(
                onEvent,
                navController,
                messagePresenter,
                otpDataState,
            ),
        )
    }

    // Reading the state here subscribes this composable, so the collector's write recomposes it.
    val otpData = otpDataState.otpData
    if (otpData == null) {
        LoadingScreenWithoutToolbar()
    } else {
        OtpVerifyContent(
            modifier = Modifier.padding(contentPadding),
            data = otpData,
            otpEnteredHandle = onEvent,
            onBackClick = {
                navController.navigateUp()
            },
        )
    }
}

/**
 * Lets the collector and the screen read and write the holder under the name otpData. It only
 * forwards to value.
 */
internal var MutableState<OtpData?>.otpData
    get() = value
    set(value) {
        this.value = value
    }
