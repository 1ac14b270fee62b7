/*
 * Renders the phone-entry login screen: a logo, a masked phone input, a progress "next" button,
 * and a text button for password login. Pressing "next" marks the button as loading and passes the
 * typed phone to the StateConsumer through emit. The consumer's onLoading, onSuccess and onError
 * callbacks are registered once and toggle the same loading flag, so whoever drives the consumer
 * controls when the spinner stops.
 */
package registration

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ui.widget.button.BelbemexPrimaryProgressButton
import com.belbemex.bank.npd.R
import state.StateConsumer
import ui.input.UiKitInput
import ui.datemask.PhoneVisualTransformation
import ui.text.UiText
import ui.text.TextStyleSize
import ui.widget.button.BelbemexTextButton

@Composable
fun LoginPhoneContent(
    modifier: Modifier = Modifier,
    onLoginPasswordClick: () -> Unit,
    nextButtonLoadingHandle: StateConsumer<String, Unit, Unit>,
) {
    // Kept with plain remember, so the loading flag is lost when the activity is recreated, while
    // phone uses rememberSaveable and keeps the typed text.
    var isLoading by remember { mutableStateOf(false) }
    var phone by rememberSaveable { mutableStateOf("") }

    // The constant key runs this block once while the composable stays in composition, so the
    // handlers are registered once and not on every recomposition.
    LaunchedEffect(true) {
        nextButtonLoadingHandle.onLoading { isLoading = true }
        nextButtonLoadingHandle.onSuccess { isLoading = false }
        nextButtonLoadingHandle.onError { isLoading = false }
    }

    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        // The caller's modifier is applied to this inner column, not the outer one, and weight(1f)
        // gives it all height left after the spacer and text button, which pushes them to the
        // bottom.
        Column(
            modifier = modifier
                .weight(1f)
                .padding(top = 15.dp, start = 20.dp, end = 20.dp, bottom = 15.dp),
            verticalArrangement = Arrangement.Center,
        ) {
            Image(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_npd_logo),
                contentDescription = null,
                modifier = Modifier.align(Alignment.CenterHorizontally),
            )
            Spacer(modifier = Modifier.height(45.dp))

            // The visual transformation only changes how the text is shown, so phone holds exactly
            // what was typed and that is what gets emitted and length-checked.
            UiKitInput(
                modifier = Modifier.padding(start = 20.dp, end = 20.dp),
                hint = UiText(R.string.login_phone_input_title),
                value = phone,
                onValueChange = { phone = it },
                visualTransformation = PhoneVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            )

            Spacer(modifier = Modifier.height(15.dp))

            // isLoading is set at click time, before emit, so the spinner shows even if the
            // consumer never calls onLoading. The length check is exact, so 15 or 17 characters
            // both leave the button disabled.
            BelbemexPrimaryProgressButton(
                modifier = Modifier
                    .padding(horizontal = 20.dp, vertical = 15.dp)
                    .fillMaxWidth(),
                text = UiText(R.string.login_phone_next),
                onClick = {
                    isLoading = true
                    nextButtonLoadingHandle.emit(phone)
                },
                // the button is enabled only once the phone number is complete
                enabled = phone.length == 16,
                isLoading = isLoading
            )
        }

        Spacer(modifier = Modifier.height(40.dp))
        // Placed outside the weighted column, so it stays at the bottom whatever the content
        // height.
        BelbemexTextButton(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(bottom = 20.dp),
            text = UiText(R.string.login_phone_login_password),
            style = TextStyleSize.TS500_L,
            textAlign = TextAlign.Center,
            onClick = onLoginPasswordClick,
        )
    }
}
