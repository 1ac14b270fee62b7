/*
 * Shows the screen for a user who is either not self-employed or not connected, and reacts to
 * events from the view model. A single LaunchedEffect collects the event flow for as long as the
 * screen stays composed. A remembered StateConsumer starts the status check and is completed with
 * success or error when Bound, Error or NotInRegistry arrives. Bound and Completed pop the back
 * stack, while the other events show messages. For any other status, the screen pops itself unless
 * the current route already matches that status.
 */
package bindingerror

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import app.npd.MessagePresenter
import com.belbemex.bank.npd.core.network.ErrorMessageMapper
import com.belbemex.bank.npd.core.viewModel
import com.belbemex.bank.npd.profile.UserStatus
import links.ExternalLinks
import navigation.StatusRoute
import state.StateConsumer

@Composable
fun BindingErrorScreen(
    navController: NavController,
    messagePresenter: MessagePresenter,
    userStatus: UserStatus,
) {
    val context = LocalContext.current

    val viewModel: BindingErrorViewModel = viewModel()

    // Kept across recompositions by remember, so the loading handle given to NoNpdStatusContent is
    // the same object that the event handler completes later.
    val checkNpdConsumer = remember {
        StateConsumer<Boolean, Unit, Unit>(
            onStateConsume = {
                viewModel.onCheckNpdStatus()
            },
        )
    }

    // Runs once per entry into composition. Without replay, a new collector does not get the last
    // event again.
    LaunchedEffect(true) {
        viewModel.events.collect { event ->
            when (event) {
                is BindingErrorEvent.Bound -> {
                    // Bound means the check found a registration, so the handle is marked
                    // successful before the screen leaves.
                    checkNpdConsumer.onSuccess(Unit)
                    navController.popBackStack()
                }
                is BindingErrorEvent.Error -> {
                    checkNpdConsumer.onError(Unit)
                    messagePresenter.showErrorMessage(
                        ErrorMessageMapper.mapRegistrationError(event.error),
                    )
                }
                is BindingErrorEvent.NotInRegistry -> {
                    // Besides showing the message, this also ends the pending check as an error,
                    // so its loading state stops.
                    checkNpdConsumer.onError(Unit)
                    messagePresenter.showError(
                        "Ваш ИНН пока не появился в списке самозанятых. " +
                            "Проверьте, пожалуйста, ваш статус в приложении «Мой Налог»",
                    )
                }
                is BindingErrorEvent.RequestSent -> {
                    // Only the resend path emits this event, and that path never uses the check
                    // handle, so nothing is completed here.
                    messagePresenter.showInfo("Запрос отправлен")
                }
                is BindingErrorEvent.Completed -> {
                    navController.popBackStack()
                }
            }
        }
    }

    when (userStatus) {
        UserStatus.NotNpd -> {
            NoNpdStatusContent(
                onOpenMyTaxClicked = {
                    ExternalLinks.openMyTax(context)
                },
                showCloseIcon = false,
                checkNpdLoadingHandle = checkNpdConsumer,
                onBackButtonClicked = {
                    navController.popBackStack()
                },
            )
        }
        UserStatus.NotConnected -> {
            NoBindContent(
                onResendClicked = {
                    viewModel.onSendBindRequest()
                },
                onOpenMyTaxClicked = {
                    ExternalLinks.openMyTax(context)
                },
                onBackButtonClicked = {
                    navController.popBackStack()
                },
            )
        }
        else -> {
            // Leave this screen unless the current destination already is the one for this status
            val route = StatusRoute.buildRoute(userStatus)
            if (navController.currentDestination?.route != route) {
                navController.popBackStack()
            }
        }
    }
}
