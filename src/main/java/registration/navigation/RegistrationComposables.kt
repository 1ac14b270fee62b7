/*
 * Holds the composable shown after registration succeeds: a result screen with string-resource
 * texts whose button moves the main view model's session state to authorized.
 */
package registration.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.npd.main.SessionState
import com.belbemex.bank.npd.R
import kotlinx.coroutines.flow.update
import navigation.LocalMainViewModel
import ui.result.ResultScreen
import ui.result.ResultScreenStyle
import ui.text.UiText

internal object RegistrationComposables {

    /**
     * Ignores its back-stack entry; on click, update sets the state flow to AuthorizedState
     * whatever its previous value.
     */
    val successContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { _ ->
        val vm = LocalMainViewModel.current
        ResultScreen(
            style = ResultScreenStyle.defaults(),
            title = UiText(R.string.registration_success_title),
            message = UiText(R.string.registration_success_content),
            buttonTitle = UiText(R.string.registration_success_button),
            onClick = {
                vm.state.update { _ ->
                    SessionState.AuthorizedState
                }
            }
        )
    }
}
