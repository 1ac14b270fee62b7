/*
 * Wires the INN form to EnterInnViewModel and to navigation. A remembered StateConsumer forwards
 * each emitted INN to onInnEntered. A collector of the view model's events, started once, reports
 * the result back through the same handle: completion signals success and navigates on, while an
 * error shows a mapped message and signals failure. Tapping the no-INN link navigates to its own
 * route.
 */
package npd.registration.inn

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.npd.MessagePresenter
import com.belbemex.bank.npd.core.network.ErrorMessageMapper
import com.belbemex.bank.npd.core.viewModel
import registration.navigation.PhoneRoute
import registration.navigation.RegIsNpdRoute
import registration.navigation.RegNoInnRoute
import state.StateConsumer

@Composable
fun EnterInnScreen(
    navController: NavController,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    messagePresenter: MessagePresenter,
) {
    val enterInnVM = viewModel<EnterInnViewModel>()

    // Remembered so the callbacks the content registers and the onSuccess/onError calls made here
    // act on one instance across recompositions.
    val goNextLoadingHandle = remember {
        StateConsumer<String, Unit, Unit>(onStateConsume = {
            enterInnVM.onInnEntered(it)
        })
    }
    LaunchedEffect(true) {
        enterInnVM.events.collect {
            when (it) {
                is RegistrationState.RegistrationCompleteState -> {
                    goNextLoadingHandle.onSuccess(Unit)
                    // popUpTo without inclusive removes every destination above the phone route,
                    // so going back from the next screen returns to the phone step.
                    navController.navigate(RegIsNpdRoute.route) {
                        popUpTo(PhoneRoute.route)
                    }
                }
                is RegistrationState.Error -> {
                    messagePresenter.showErrorMessage(
                        ErrorMessageMapper.mapRegistrationError(it.error),
                    )
                    // Called after the message is shown, so the button stops loading and, with the
                    // text still 12 characters, stays available for another attempt.
                    goNextLoadingHandle.onError(Unit)
                }
            }
        }
    }

    EnterInnContent(
        modifier = Modifier.padding(contentPadding),
        noInnOnClick = { navController.navigate(RegNoInnRoute.route) },
        goNextLoadingHandle = goNextLoadingHandle,
    )
}
