/*
 * Hosts the login form: it starts the view model's initial load, collects its events into two
 * remembered states through LoginFlowCollector, and shows a loading screen until a login arrives.
 */
package npd.registration.password

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import app.npd.MessagePresenter
import app.npd.widget.LoadingScreenWithoutToolbar
import com.belbemex.bank.npd.core.viewModel

@Composable
fun LoginPasswordScreen(
    navController: NavController,
    messagePresenter: MessagePresenter,
    paddingValues: PaddingValues
) {

    val viewModel = viewModel<LoginPasswordViewModel>()

    val login = remember { mutableStateOf<String?>(null) }

    val isLoading = remember { mutableStateOf(false) }

    // Keyed on Unit, so the load and the collection start once while the screen stays in
    // composition; collect suspends for the life of the effect.
    LaunchedEffect(key1 = Unit) {
        viewModel.onInitialLoad()

        viewModel.events.collect(LoginFlowCollector(messagePresenter, navController, isLoading, login))
    }

    // The form is shown only after an Initial event sets login. Until then LoadingScreenWithoutToolbar is
    // shown.
    login.value?.let {
        LoginPasswordContent(
            paddingValues = paddingValues,
            login = it,
            isLoading = isLoading.value,
            onNextClick = { userLogin, password ->
                viewModel.onLogin(userLogin, password)
                isLoading.value = true
            },
            onBackClick = {
                navController.popBackStack()
            }
        )
    } ?: LoadingScreenWithoutToolbar()

}
