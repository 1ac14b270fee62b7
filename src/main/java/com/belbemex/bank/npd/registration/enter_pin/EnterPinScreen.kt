/*
 * Shows a PIN screen that either creates or verifies a PIN, and acts on what comes back.
 * EnterPinScreen asks EnterPinViewModel to load its data and shows a loading screen until the data
 * arrives. It then renders EnterPinContent, whose user events go through a remembered
 * StateConsumer to the view model. One long-running effect collects the view model's results and
 * turns each one into a message, a navigation step or a change to the main session state.
 * PinCodeForgotDialog asks whether to log out, and a yes answer returns the user to the splash
 * route.
 */
package com.belbemex.bank.npd.registration.enter_pin

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavController
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.core.network.ErrorMessageMapper
import com.belbemex.bank.npd.core.viewModel
import com.belbemex.bank.npd.registration.enter_pin.PinCodeEvent.ForgotPin
import com.belbemex.bank.npd.registration.enter_pin.PinCodeEvent.FingerprintRequested
import com.belbemex.bank.npd.registration.enter_pin.PinCodeEvent.PinEntered
import com.belbemex.bank.npd.registration.enter_pin.PinState.BiometricError
import com.belbemex.bank.npd.registration.enter_pin.PinState.DataReceived
import com.belbemex.bank.npd.registration.enter_pin.PinState.ServerFailure
import com.belbemex.bank.npd.registration.enter_pin.PinState.SetPinError
import com.belbemex.bank.npd.registration.enter_pin.PinState.PinSuccess
import com.belbemex.bank.npd.registration.enter_pin.PinState.SetPinSuccess
import app.npd.MessagePresenter
import app.npd.findMainActivity
import kotlinx.coroutines.flow.update
import app.npd.widget.LoadingScreenWithoutToolbar
import navigation.LocalMainViewModel
import npd.SplashRoute
import pin.PinMode
import registration.navigation.PhoneRoute
import registration.navigation.PinVerifyRoute
import registration.navigation.RegSuccessRoute
import app.npd.main.SessionState.AuthorizedState
import app.npd.main.SessionState.UnauthorizedState
import state.StateConsumer
import ui.text.TextStyleSize
import ui.text.StyledText
import ui.text.UiText
import theme.ColorPalette

/**
 * An entered PIN is acted on only in CreatePin and VerifyPin modes. In any other mode the screen
 * ignores it.
 */
@Composable
fun EnterPinScreen(
    navController: NavController,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    pinMode: PinMode,
    messagePresenter: MessagePresenter,
) {
    val mainViewModel = LocalMainViewModel.current
    val viewModel = viewModel<EnterPinViewModel>()
    // Stays null until the first DataReceived result arrives. While it is null, only the loading
    // screen is drawn.
    val enterPinData = remember { mutableStateOf<EnterPinData?>(null) }
    val isShowLogoutDialog = remember { mutableStateOf(false) }
    val context = LocalContext.current

    // Delegating to the remembered state lets the dialog callbacks and the event consumer below
    // open and close the same dialog.
    var isDialogVisible by isShowLogoutDialog
    if (isDialogVisible) {
        PinCodeForgotDialog(
            onDismiss = { isDialogVisible = false },
            onResult = {
                isDialogVisible = false
                if (it) {
                    // Logging out comes before navigation. The popUpTo block removes
                    // PinVerifyRoute and everything above it, so pressing back from splash cannot
                    // return to this PIN screen.
                    viewModel.onLogout()
                    navController.navigate(SplashRoute.route) {
                        popUpTo(PinVerifyRoute.route) {
                            inclusive = true
                        }
                    }
                }
            }
        )
    }

    // remember has no keys, so this consumer keeps the pinMode, viewModel and context from the
    // first composition even if later ones pass different values.
    val onEvent = remember {
        // The same consumer is handed to EnterPinContent and also gets onSuccess and onError calls
        // from the result collector below. Both of those calls carry only Unit.
        StateConsumer<PinCodeEvent, Unit, Unit> {
            when (it) {
                is PinEntered -> when (pinMode) {
                    PinMode.CreatePin -> viewModel.onSetPinCode(it.code, it.allowFingerprint)
                    PinMode.VerifyPin -> viewModel.onVerifyPinCode(it.code)
                    else -> {}
                }

                is ForgotPin -> isDialogVisible = true
                is FingerprintRequested -> viewModel.onAuthByFingerprint(context.findMainActivity()!!)
                else -> {}
            }
        }
    }

    // Keyed on a constant, so it starts once when the screen enters composition. collect then
    // suspends for as long as the screen stays, handling results one at a time in arrival order.
    LaunchedEffect(true) {
        viewModel.onLoad()
        viewModel.getEvents().collect {
            when (it) {
                is DataReceived -> {
                    enterPinData.value = it.enterPinData

                    // The fingerprint prompt opens by itself only when both flags are true. For
                    // example, if fingerprint is supported but not enabled, the user types the PIN
                    // instead.
                    if (it.enterPinData.isFingerprintEnabled && it.enterPinData.isFingerprintSupported) {
                        viewModel.onAuthByFingerprint(context.findMainActivity()!!)
                    }
                }

                is BiometricError -> onEvent.onError(Unit)
                is PinSuccess -> {
                    onEvent.onSuccess(Unit)
                    // SetPinSuccess is a kind of PinSuccess, so it lands in this branch. Only this
                    // subtype also shows the info message.
                    if (it is SetPinSuccess) {
                        messagePresenter.showInfo("Пин-код установлен")
                    }
                    // In registration, the app goes to the success route and clears splash and
                    // everything above it. Otherwise no navigation happens here, and the session
                    // state is switched instead: restricted results become UnauthorizedState and
                    // all others become AuthorizedState.
                    if (it.isRegistration) {
                        navController.navigate(RegSuccessRoute.route) {
                            popUpTo(SplashRoute.route) {
                                inclusive = true
                            }
                        }
                    } else {
                        mainViewModel.state.update { _ ->
                            if (it.isRestricted) UnauthorizedState else AuthorizedState
                        }
                    }

                }

                is SetPinError -> {
                    // Only a message is shown. The screen stays where it is and the consumer gets
                    // no error call.
                    messagePresenter.showErrorMessage(ErrorMessageMapper.mapError(it.error))
                }

                is ServerFailure -> {
                    messagePresenter.showErrorMessage(ErrorMessageMapper.mapAuthError(it.serverError))
                    // The error signal goes to the PIN content before any back-stack change.
                    // Nothing is popped unless isLogout is set.
                    onEvent.onError(Unit)
                    // Falls back to the splash screen when the phone screen is not on the back stack
                    if (it.isLogout && !navController.popBackStack(
                            PhoneRoute.route,
                            inclusive = false
                        )
                    ) {
                        // Reached only when popping to PhoneRoute returned false.
                        navController.popBackStack(SplashRoute.route, inclusive = false)
                    }
                }

                else -> {}
            }
        }
    }
    // Reading the state here recomposes the screen once the collector above stores the loaded
    // data.
    val data = enterPinData.value

    if (data == null)
        LoadingScreenWithoutToolbar()
    else {
        // Verify mode takes the user's enabled flag, while create mode takes only the device's
        // support flag.
        EnterPinContent(
            modifier = Modifier.padding(contentPadding),
            verifyFingerprintEnabled = data.isFingerprintEnabled,
            createFingerprintEnabled = data.isFingerprintSupported,
            pinMode = pinMode,
            enterPinHandle = onEvent,
            messagePresenter = messagePresenter
        )
    }
}

/**
 * Back press and taps outside are turned off, so the dialog stays until one of the two answers is
 * tapped. Both answers close it through onResult, not onDismiss.
 */
@Composable
fun PinCodeForgotDialog(onDismiss: () -> Unit, onResult: (isYes: Boolean) -> Unit) {
    Dialog(
        onDismissRequest = { onDismiss() },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    ) {
        Column(
            modifier = Modifier
                .background(Color.White, MaterialTheme.shapes.medium)
                .padding(horizontal = 20.dp, vertical = 15.dp)
                .fillMaxWidth()
        ) {
            StyledText(
                text = UiText(R.string.login_pin_forgot_title),
                style = TextStyleSize.TS700_L
            )
            Spacer(modifier = Modifier.height(15.dp))
            StyledText(
                text = UiText(R.string.login_pin_forgot_content),
                style = TextStyleSize.TS400_M
            )
            Spacer(modifier = Modifier.height(30.dp))
            StyledText(
                text = UiText(R.string.login_pin_forgot_yes),
                style = TextStyleSize.TS500_M,
                color = ColorPalette.primary,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = { onResult(true) }
                    )
            )
            Spacer(modifier = Modifier.height(30.dp))
            // A no answer only closes the dialog and leaves the PIN screen as it was.
            StyledText(
                text = UiText(R.string.login_pin_forgot_no),
                style = TextStyleSize.TS500_M,
                color = ColorPalette.primary,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = { onResult(false) }
                    )
            )
        }
    }
}
