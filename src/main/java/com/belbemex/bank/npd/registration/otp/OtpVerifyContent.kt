/*
 * Renders a screen where the user types a five-digit SMS code and can ask for a new one. Three
 * remembered states drive it: isLoading toggles a spinner, otpCode holds the typed digits, and
 * cooldownSeconds decides whether the resend button or a countdown is shown. Typed codes and
 * resend requests go out through otpEnteredHandle. The loading, success and error callbacks
 * registered in the LaunchedEffect feed the results back into those states. A ticker started in
 * the same effect lowers the cooldown each second until it reaches zero.
 */
package com.belbemex.bank.npd.registration.otp

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.pindots.SmsInput
import com.belbemex.bank.npd.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import phone.PhoneFormatter
import state.StateConsumer
import theme.ColorPalette
import ui.widget.button.BelbemexTextButton
import ui.navigationbar.BelbemexNavigationBar
import ui.navigationbar.ToolBarIcon
import ui.text.TextStyleSize
import ui.text.StyledText
import ui.text.UiText
import ui.text.fromText

@Composable
internal fun OtpVerifyContent(
    modifier: Modifier = Modifier,
    data: OtpData,
    onBackClick: () -> Unit,
    otpEnteredHandle: StateConsumer<OtpVerifyEvent, Unit, Unit>,
) {
    val isLoading = remember {
        mutableStateOf(false)
    }
    val otpCode = remember {
        mutableStateOf("")
    }
    val cooldownSeconds = remember {
        mutableIntStateOf(0)
    }
    // Keyed on data, so a new OtpData registers the callbacks again and restarts the ticker. The
    // old ticker is a child of the previous effect's scope and is cancelled with it.
    LaunchedEffect(data) {
        otpEnteredHandle.onLoading {
            isLoading.value = true
        }
        otpEnteredHandle.onSuccess {
            isLoading.value = false
        }
        // An error empties the input so the user can type five fresh digits.
        otpEnteredHandle.onError {
            isLoading.value = false
            otpCode.value= ""
        }
        // counts the resend cooldown down once per second
        launch(Dispatchers.Main) {
            while (true) {
                // This check keeps the counter from going below zero. At zero the loop keeps
                // waking every second but changes nothing.
                if (cooldownSeconds.intValue != 0) {
                    cooldownSeconds.intValue--
                }
                delay(1000)
            }
        }
    }
    Column(modifier) {
        BelbemexNavigationBar(
            icon = ToolBarIcon.back(),
            title = fromText(""),
            onBackClick = onBackClick
        )
        Column(
            Modifier.padding(horizontal = 20.dp, vertical = 15.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(45.dp))
            StyledText(
                text = UiText(R.string.otp_code_hint, data.otpCode),
                style = TextStyleSize.TS500_XL,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(20.dp))
            // Shows the formatted number only when data.phone has non-whitespace characters.
            // Otherwise it falls back to a message without a number.
            StyledText(
                text = if (data.phone.isNotBlank()) UiText(
                    R.string.otp_phone_hint,
                    PhoneFormatter.format(data.phone)
                ) else UiText(R.string.otp_sms_phone_sent),
                color = ColorPalette.tertiary,
                style = TextStyleSize.TS400_S,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(10.dp))
            SmsInput(
                value = otpCode.value,
                length = 5,
                onValueChanged = {
                    otpCode.value = it
                    if (otpCode.value.length == 5) {
                        // Each change that leaves the input at exactly five characters submits the
                        // code. Editing a digit of a full code sends it again.
                        otpEnteredHandle(OtpVerifyEvent.OtpCode(otpCode.value))
                    }
                }
            )

            // The weighted box takes all leftover height, which pushes the resend row to the
            // bottom and centres the spinner in the space above it.
            Box(Modifier.fillMaxWidth().weight(1F)) {
                if (isLoading.value) {
                    CircularProgressIndicator(
                        Modifier.size(34.dp).align(Alignment.Center),
                        color = ColorPalette.primary
                    )
                }
            }

            Row(Modifier) {
                // Example: after a tap on resend the value is 15, so the countdown shows 15, then
                // 14 and so on. The resend button returns once the ticker brings it to 0.
                if (cooldownSeconds.intValue == 0) {
                    StyledText(
                        text = UiText(R.string.otp_no_code),
                        style = TextStyleSize.TS500_S
                    )
                    Spacer(Modifier.width(7.dp))
                    BelbemexTextButton(
                        text = UiText(R.string.otp_sms_resend),
                        style = TextStyleSize.TS500_S
                    ) {
                        // The cooldown is set before the event is sent, so the next recomposition
                        // already shows the countdown instead of the button.
                        cooldownSeconds.intValue = 15
                        // A resend is requested by sending OtpVerifyEvent.Resend rather than a
                        // code.
                        otpEnteredHandle(OtpVerifyEvent.Resend)
                    }
                } else {
                    StyledText(
                        text = UiText(R.string.otp_sms_resend_cooldown, cooldownSeconds.intValue),
                        style = TextStyleSize.TS500_S
                    )
                }
            }
        }
    }
}
