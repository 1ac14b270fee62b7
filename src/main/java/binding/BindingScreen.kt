/*
 * Shows the binding-status screen, picking one of three layouts from a Decision held in local
 * Compose state. On first composition an effect asks the view model to check the status, then
 * collects its state flow through ScreenEventCollector. That collector turns each state into a
 * Decision, an error message or a navigation. Buttons in each layout call back into the view model
 * or pop the back stack.
 */
package binding

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.belbemex.bank.npd.core.network.ErrorMessageMapper
import com.belbemex.bank.npd.core.viewModel
import com.belbemex.bank.npd.registration.api.Decision

import kotlinx.coroutines.flow.FlowCollector

import links.ExternalLinks

import app.npd.MessagePresenter

import registration.navigation.PhoneRoute
import registration.navigation.RegRegionActivitiesRoute

@Composable
fun BindingScreen(
    navController: NavController,
    paddingValues: PaddingValues = PaddingValues(0.dp),
    messagePresenter: MessagePresenter
) {
    val modifier: Modifier = Modifier.padding(paddingValues)
    val viewModel = viewModel<BindingViewModel>()
    // The context is captured once here so the link callbacks in every layout can open the
    // external link.
    val context = LocalContext.current
    // Starts as null, so the waiting layout shows until the first state arrives.
    var decision by remember { mutableStateOf<Decision?>(null) }

    // A constant key means the effect starts once when the screen enters composition. It is
    // cancelled, together with its collection, when the screen leaves.
    LaunchedEffect(true) {
        // The check is requested before collection starts, so the first result may arrive while
        // collect is just beginning.
        viewModel.checkBindingStatus()
        viewModel.state.collect(ScreenEventCollector(messagePresenter, navController, onDecision = { decision = it }))
    }

    when (decision) {
        // Waiting and unknown states share the waiting layout, which offers retry, back and the
        // external link.
        null, Decision.IN_PROGRESS -> {
            BindingInProgressContent(
                modifier = modifier,
                onBackClick = { navController.popBackStack() }, onOpenMyTaxClick = { ExternalLinks.openMyTax(context) },
                onCheckClick = { viewModel.checkBindingStatus() })
        }

        // After onResendNalogruRequest, a ResendRequested state maps back to IN_PROGRESS, so the
        // screen returns to the waiting layout.
        Decision.REJECTED -> {
            BindingRejectedContent(
                modifier = modifier,
                onBackClick = {
                    navController.popBackStack()
                },
                onResendClicked = { viewModel.onResendNalogruRequest() },
                onOpenMyTaxClick = { ExternalLinks.openMyTax(context) })
        }

        Decision.OK -> {
            // Back only pops this screen. Moving forward happens in ScreenEventCollector when a
            // Bound state arrives, not in this callback.
            BindingSuccessContent(modifier, onBackClick = { navController.popBackStack() }, onNextClick = viewModel::onBindSuccess)
        }

        else -> Unit
    }

}

/**
 * Sorts each BindingState into one of three effects. It either passes a Decision to the screen,
 * shows an error, or navigates. Only the Decision path changes which layout is drawn.
 */
private class ScreenEventCollector(
    private val messagePresenter: MessagePresenter,
    private val navController: NavController,
    private val onDecision: (Decision) -> Unit
) : FlowCollector<BindingState> {
    override suspend fun emit(value: BindingState) {
        when (value) {
            is BindingState.InProgress, is BindingState.ResendRequested -> onDecision(Decision.IN_PROGRESS)
            is BindingState.Rejected -> onDecision(Decision.REJECTED)
            is BindingState.Approved -> onDecision(Decision.OK)

            is BindingState.Error -> {
                // An error leaves the last Decision untouched, so the current layout stays visible
                // under the message.
                messagePresenter.showErrorMessage(
                    ErrorMessageMapper.mapError(value.error)
                )
            }

            is BindingState.Bound -> {
                // Pops everything above PhoneRoute, keeping PhoneRoute itself, so back does not
                // return to binding.
                navController.navigate(RegRegionActivitiesRoute.route) {
                    popUpTo(PhoneRoute.route)
                }
            }

            else -> Unit
        }
    }
}
