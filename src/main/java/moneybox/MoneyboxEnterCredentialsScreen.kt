/*
 * Renders the Moneybox credentials form and connects it to MoneyboxEnterCredentialsViewModel in
 * both directions. A remembered StateConsumer forwards submitted credentials, together with the
 * passport country, to onEnterCredentials. One long-lived effect collects the view model's events
 * and turns each result back into consumer calls: a success is followed by onConnectSuccess, and
 * an unhandled error by an error message. The consumer is also passed to the content as the next
 * button's loading handle, so the button's state follows these results.
 */
package moneybox

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.npd.MessagePresenter
import com.belbemex.bank.npd.core.network.ErrorMessageMapper
import com.belbemex.bank.npd.core.viewModel
import com.belbemex.bank.npd.profile.api.PassportCountry
import com.belbemex.bank.npd.registration.moneybox.MoneyboxCredentials
import androidx.navigation.NavController
import state.StateConsumer

@Composable
fun MoneyboxEnterCredentialsScreen(
    navController: NavController,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    country: PassportCountry,
    messagePresenter: MessagePresenter,
    onConnectSuccess: () -> Unit
) {
    val viewModel: MoneyboxEnterCredentialsViewModel = viewModel()
    // Remembered so the same consumer, and the loading listeners it holds, survives recomposition.
    val stateConsumer = remember {
        StateConsumer<MoneyboxCredentials, Unit, MoneyboxState.FormError>(
            onStateConsume = { credentials ->
                viewModel.onEnterCredentials(credentials, country)
            }
        )
    }
    // The key is constant, so collection starts once when the screen enters composition, is not
    // restarted on recomposition, and is cancelled when the screen leaves.
    LaunchedEffect(true) {
        // The flow replays nothing, so a new collector receives only states emitted from now on.
        viewModel.events.collect { state ->
            when (state) {
                is MoneyboxState.Success -> {
                    // The consumer receives the success before onConnectSuccess runs, so its state
                    // is updated before the caller reacts.
                    stateConsumer.onSuccess(Unit)
                    onConnectSuccess()
                }

                is MoneyboxState.FormError -> {
                    // Any other FormError subtype is passed to the consumer unchanged.
                    // onEnterCredentials only emits Unhandled, so that branch runs only if
                    // something else emits on events.
                    when (state) {
                        // Unhandled errors are shown as a message and the form submit is cancelled
                        is MoneyboxState.FormError.Unhandled -> {
                            messagePresenter.showErrorMessage(
                                ErrorMessageMapper
                                    .mapError(state.error)
                            )
                            stateConsumer.setState(null)
                        }

                        else -> stateConsumer.setState(state)
                    }
                }
            }
        }
    }
    // The back action pops the navigation stack, and contentPadding is applied to the content as a
    // modifier.
    MoneyboxEnterCredentialsContent(
        modifier = Modifier.padding(contentPadding),
        passportCountry = country,
        onBackPressed = { navController.popBackStack() },
        nextButtonLoadingHandle = stateConsumer
    )
}
