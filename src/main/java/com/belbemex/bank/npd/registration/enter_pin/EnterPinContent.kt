/*
 * Renders the registration PIN screen as a centred column that shows either a two-stage create
 * flow or a single-entry verify flow, chosen by pinMode. Each flow keeps its digits in remembered
 * Compose state, draws them as PinDots above a drawKeyboard keypad, and reports a finished PIN by
 * emitting PinCodeEvent values on the shared StateConsumer handle. The same handle reports back
 * through loading, success and error callbacks, registered once in a LaunchedEffect. These toggle
 * the dots' spinner and, in verify mode, clear the entry. Creating a PIN can first open a
 * fingerprint dialog, so the emitted event records whether the user accepted fingerprint use.
 */
package com.belbemex.bank.npd.registration.enter_pin

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ui.widget.button.BelbemexTextButton
import com.belbemex.bank.npd.R
import app.npd.MessagePresenter
import pincode.PinCodeKey
import pincode.drawKeyboard
import pincode.PinCodeKeyboardConfiguration
import pindots.PinDots
import pin.PinMode
import state.StateConsumer
import ui.text.StyledText
import ui.text.TextStyleSize
import ui.text.UiText

/**
 * Shared layout for both PIN modes; the two fingerprint flags are separate so creating and
 * verifying can enable fingerprint independently, and only the matching flag is passed down.
 */
@Composable
fun EnterPinContent(
    modifier: Modifier = Modifier,
    verifyFingerprintEnabled: Boolean = false,
    createFingerprintEnabled: Boolean = false,
    pinMode: PinMode,
    enterPinHandle: StateConsumer<PinCodeEvent, Unit, Unit>,
    messagePresenter: MessagePresenter,
) {
    Column(
        modifier = modifier
            .padding(horizontal = 40.dp, vertical = 50.dp)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Any mode other than CreatePin and VerifyPin falls to the empty branch, leaving the
        // padded column blank.
        when (pinMode) {
            PinMode.CreatePin ->
                CreatePinComponent(
                    isFingerprintEnabled = createFingerprintEnabled,
                    handle = enterPinHandle,
                    messagePresenter = messagePresenter,
                )

            PinMode.VerifyPin ->
                VerifyPinComponent(
                    isFingerprintEnabled = verifyFingerprintEnabled,
                    handle = enterPinHandle,
                )

            else -> {}
        }
    }
}

@Composable
private fun CreatePinComponent(
    isFingerprintEnabled: Boolean = false,
    handle: StateConsumer<PinCodeEvent, Unit, Unit>,
    messagePresenter: MessagePresenter,
) {
    // False while the first entry is typed, true once it is full and the repeat is being typed.
    val isConfirmStage = remember { mutableStateOf(false) }
    val showProgress = remember { mutableStateOf(false) }
    // Holds the first entry; repeatPin holds the repeat once the confirm stage starts.
    val firstPin = remember { mutableStateOf("") }
    val repeatPin = remember { mutableStateOf("") }
    // Drives the fingerprint dialog below; set only when both entries match and fingerprint is
    // enabled.
    val fingerprintShown = remember { mutableStateOf(false) }

    // The constant key runs this block once while the component stays in composition, so the
    // callbacks are registered once and not on every recomposition.
    LaunchedEffect(true) {
        handle.onSuccess { showProgress.value = false }
        // The spinner is shown while the entered PIN is being processed and hidden again on success
        // or error.
        handle.onLoading { showProgress.value = true }
        handle.onError { showProgress.value = false }
    }

    StyledText(
        text =
            if (!isConfirmStage.value) {
                UiText(R.string.pin_create_title)
            } else {
                UiText(R.string.pin_create_confirm)
            },
        style = TextStyleSize.TS500_L,
    )
    Spacer(modifier = Modifier.height(40.dp))
    // The dots follow whichever entry is active, so they drop back to zero filled dots at the
    // moment the confirm stage starts.
    PinDots(
        modifier = Modifier.padding(vertical = 9.dp),
        count = PIN_CODE_LENGTH,
        currentLength =
            if (isConfirmStage.value) {
                repeatPin.value.length
            } else {
                firstPin.value.length
            },
        dotsSize = 25.dp,
        showProgress = showProgress.value,
    )

    Spacer(modifier = Modifier.height(30.dp))

    // allowBackspace follows firstPin, which is full during the confirm stage, so backspace stays
    // enabled there even while repeatPin is empty; it then only trims repeatPin and never reopens
    // the first entry.
    drawKeyboard(
        configuration =
            PinCodeKeyboardConfiguration.forConfirmation(
                isConfirming = isConfirmStage.value,
                allowBackspace = firstPin.value.isNotBlank(),
            ),
        onKeyPressed = { key ->
            when {
                // The digit keys occupy the first ten ordinals, so the ordinal is the digit itself.
                key.ordinal in 0..9 -> {
                    if (isConfirmStage.value) {
                        // The length guards keep each entry at most PIN_CODE_LENGTH digits long.
                        if (repeatPin.value.length < PIN_CODE_LENGTH) repeatPin.value += key.ordinal
                    } else {
                        if (firstPin.value.length < PIN_CODE_LENGTH) firstPin.value += key.ordinal
                    }
                    // The fourth digit of the first entry switches to the confirm stage, with the
                    // repeat starting empty. For example, 1,2,3,4 gives firstPin "1234" and repeatPin
                    // "".
                    if (!isConfirmStage.value && firstPin.value.length == PIN_CODE_LENGTH) {
                        repeatPin.value = ""
                        isConfirmStage.value = true
                    }
                    // A full repeat is compared with the first entry. For example, 1234 then 1234
                    // either opens the fingerprint dialog or emits PinEntered at once, while 1234
                    // then 1243 shows an error and clears only repeatPin, so the user stays in the
                    // confirm stage and retypes just the repeat.
                    if (isConfirmStage.value && repeatPin.value.length == PIN_CODE_LENGTH) {
                        if (repeatPin.value == firstPin.value) {
                            if (isFingerprintEnabled) {
                                fingerprintShown.value = true
                            } else {
                                handle.emit(PinCodeEvent.PinEntered(firstPin.value))
                            }
                        } else {
                            messagePresenter.showError("Введеные пинкоды не совпадают")
                            repeatPin.value = ""
                        }
                    }
                }

                key == PinCodeKey.KeyBackspace -> {
                    if (isConfirmStage.value) {
                        repeatPin.value = repeatPin.value.dropLast(1)
                    } else {
                        firstPin.value = firstPin.value.dropLast(1)
                    }
                }

                // Cancel is the only way back to the first stage; it clears both entries.
                key == PinCodeKey.KeyCancel -> {
                    isConfirmStage.value = false
                    repeatPin.value = ""
                    firstPin.value = ""
                }

                else -> {}
            }
        },
    )
    if (fingerprintShown.value) {
        // Back presses and outside taps are turned off, so in normal use the dialog closes through
        // its two buttons. Each close path re-checks that both entries still match before
        // emitting, then hides the dialog.
        Dialog(
            onDismissRequest = {
                if (firstPin.value == repeatPin.value) {
                    handle.emit(PinCodeEvent.PinEntered(firstPin.value))
                }
                fingerprintShown.value = false
            },
            properties =
                DialogProperties(
                    dismissOnBackPress = false,
                    dismissOnClickOutside = false,
                ),
        ) {
            Column(
                modifier =
                    Modifier
                        .background(color = Color.White, shape = MaterialTheme.shapes.medium)
                        .padding(horizontal = 20.dp, vertical = 15.dp)
                        .fillMaxWidth(),
            ) {
                StyledText(text = UiText(R.string.pin_create_fingerprint_title), style = TextStyleSize.TS700_XL)
                Spacer(modifier = Modifier.height(15.dp))
                StyledText(text = UiText(R.string.pin_create_fingerprint_description), style = TextStyleSize.TS400_M)
                Spacer(modifier = Modifier.height(30.dp))
                BelbemexTextButton(
                    modifier = Modifier.align(Alignment.End),
                    text = UiText(R.string.pin_create_fingerprint_button_ok),
                    style = TextStyleSize.TS500_M,
                    onClick = {
                        if (firstPin.value == repeatPin.value) {
                            // OK passes true as the second argument, while Cancel and dismissal
                            // use the single-argument form.
                            handle.emit(
                                PinCodeEvent.PinEntered(
                                    firstPin.value,
                                    true,
                                ),
                            )
                        }
                        fingerprintShown.value = false
                    },
                )
                Spacer(modifier = Modifier.height(30.dp))
                BelbemexTextButton(
                    modifier = Modifier.align(Alignment.End),
                    text = UiText(R.string.pin_create_fingerprint_button_cancel),
                    style = TextStyleSize.TS500_M,
                    onClick = {
                        if (firstPin.value == repeatPin.value) {
                            handle.emit(PinCodeEvent.PinEntered(firstPin.value))
                        }
                        fingerprintShown.value = false
                    },
                )
            }
        }
    }
}

/**
 * Single-entry PIN check: digits collect in verifyPin, and a full entry is emitted for the handle
 * to judge, with extra keys for fingerprint and forgotten PIN.
 */
@Composable
private fun VerifyPinComponent(
    isFingerprintEnabled: Boolean,
    handle: StateConsumer<PinCodeEvent, Unit, Unit>,
) {
    val showProgress = remember { mutableStateOf(false) }
    val verifyPin = remember { mutableStateOf("") }

    LaunchedEffect(true) {
        // Success and error both clear verifyPin, so once the handle reports a result the dots
        // empty and a new attempt can start.
        handle.onSuccess {
            showProgress.value = false
            verifyPin.value = ""
        }
        // Progress is shown only while the entered PIN is being processed.
        handle.onLoading { showProgress.value = true }
        handle.onError {
            showProgress.value = false
            verifyPin.value = ""
        }
    }

    StyledText(text = UiText(R.string.pin_verify_title), style = TextStyleSize.TS500_L)
    Spacer(modifier = Modifier.height(40.dp))
    PinDots(
        modifier = Modifier.padding(vertical = 9.dp),
        count = PIN_CODE_LENGTH,
        currentLength = verifyPin.value.length,
        dotsSize = 25.dp,
        showProgress = showProgress.value,
    )
    Spacer(modifier = Modifier.height(30.dp))
    // The keyboard configuration depends on whether any digit has been typed and whether
    // fingerprint is allowed.
    drawKeyboard(
        configuration =
            PinCodeKeyboardConfiguration.forEnteredSymbols(
                isSymbolsEntered = verifyPin.value.isNotBlank(),
                allowFingerprint = isFingerprintEnabled,
            ),
        onKeyPressed = { key ->
            when {
                key.ordinal in 0..9 -> {
                    // There is no length guard here; the emit fires when the length becomes
                    // exactly four. For example, typing 5, 8, 3, 0 emits PinEntered("5830").
                    verifyPin.value += key.ordinal
                    if (verifyPin.value.length == PIN_CODE_LENGTH) {
                        handle.emit(PinCodeEvent.PinEntered(verifyPin.value))
                    }
                }
                key == PinCodeKey.KeyBackspace -> {
                    verifyPin.value = verifyPin.value.dropLast(1)
                }
                // Fingerprint and Forgot emit events without touching the typed digits; what
                // follows is up to the handle.
                key == PinCodeKey.KeyFingerprint -> {
                    handle.emit(PinCodeEvent.FingerprintRequested)
                }
                key == PinCodeKey.KeyForgot -> {
                    handle.emit(PinCodeEvent.ForgotPin)
                    // Forgot hides the spinner but keeps the digits entered so far.
                    showProgress.value = false
                }
            }
        },
    )
}

/**
 * Used for the dot count and for every length threshold in both flows.
 */
private const val PIN_CODE_LENGTH = 4
