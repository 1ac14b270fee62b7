/*
 * Renders an employee sign-in form: a heading, a login field and a masked password field fill the
 * space above, and a full-width button pinned below it passes the typed values to the caller. Both
 * values live in local state that updates on each keystroke, and they are read only when the
 * button is clicked.
 */
package app.auth.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import ui.widget.button.BelbemexPrimaryProgressButton
import ui.input.UiKitInput
import ui.text.StyledText
import ui.text.TextStyleSize
import ui.text.UiText

@Composable
fun DomainAuthLoginPasswordScreen(onConfirmLoginPassword: (login: String, password: String) -> Unit) {
    // Held with remember, so the text survives recomposition but is reset when this composable
    // leaves composition or the activity is recreated.
    var login by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    Column {
        // weight with fill set to true gives this column all the height left over after the
        // button, which keeps the button at the bottom of the outer column.
        Column(
            modifier = Modifier.fillMaxSize()
                .weight(1.0F, true)
                .padding(start = 40.dp, top = 60.dp, end = 40.dp)
        ) {
            StyledText(text = UiText("Авторизация сотрудника"), style = TextStyleSize.TS500_3XL)
            Spacer(Modifier.height(45.dp))
            UiKitInput(
                value = login,
                hint = UiText("Логин"),
                onValueChange = { value ->
                    login = value
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Ascii)
            )
            // PasswordVisualTransformation only masks what is drawn, so the state still holds the
            // plain text that is handed to the callback.
            UiKitInput(
                value = password,
                hint = UiText("Пароль"),
                onValueChange = { value ->
                    password = value
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                visualTransformation = PasswordVisualTransformation()
            )
            Spacer(Modifier.height(25.dp))

        }
        // The click passes the current field text as it is, so empty values reach the callback
        // unchanged.
        BelbemexPrimaryProgressButton(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 15.dp)
                .fillMaxWidth(),
            text = UiText("OK"),
            onClick = {
                onConfirmLoginPassword(
                    login,
                    password
                )

            },
            isLoading = false
        )
    }
}
