/*
 * Draws the login and password form: a back toolbar, two single-line inputs and a progress button
 * pinned to the bottom. Both field values live in local remembered state seeded from the login
 * parameter, and the button hands them to onNextClick.
 */
package npd.registration.password

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.belbemex.bank.npd.R
import ui.navigationbar.BelbemexNavigationBar
import ui.navigationbar.ToolBarIcon
import ui.input.UiKitInput
import ui.text.UiText
import ui.widget.button.BelbemexPrimaryProgressButton

@Composable
fun LoginPasswordContent(
    paddingValues: PaddingValues = PaddingValues(),
    login: String = "",
    isLoading: Boolean = false,
    onNextClick: (String, String) -> Unit,
    onBackClick: () -> Unit
) {
    // The login parameter is read only on first composition; because remember has no key, a later
    // different login does not reset the field.
    val loginState = remember { mutableStateOf(login) }
    val passwordState = remember { mutableStateOf("") }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
    ) {

        BelbemexNavigationBar(
            icon = ToolBarIcon.back(),
            onBackClick = onBackClick,
            title = UiText(R.string.login_password_title)
        )

        Spacer(modifier = Modifier.height(40.dp))

        UiKitInput(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 15.dp),
            value = loginState.value,
            hint = UiText(R.string.login_password_login_title),
            onValueChange = { loginState.value = it },
            maxLines = 1
        )

        // The password keyboard and masking dots affect only input and display; the stored value
        // stays plain text.
        UiKitInput(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 15.dp),
            value = passwordState.value,
            hint = UiText(R.string.login_password_password_title),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Password
            ),
            visualTransformation = PasswordVisualTransformation(),
            onValueChange = { passwordState.value = it },
            maxLines = 1
        )

        // The weighted spacer takes the remaining column height, pushing the button to the bottom.
        Spacer(modifier = Modifier.weight(1f, fill = true))

        BelbemexPrimaryProgressButton(
            modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 15.dp)
                .fillMaxWidth(),
            text = UiText(R.string.login_password_next),
            onClick = { onNextClick(loginState.value, passwordState.value) },
            enabled = !loginState.value.isBlank() &&
                    !passwordState.value.isBlank(),
            isLoading = isLoading
        )
    }
}
