/*
 * Renders NoNpdStatusContent and ties its check action to NoNpdStatusViewModel. One StateConsumer
 * starts the check through the view model and also serves as the content's loading handle. Results
 * from vm.events go through BindingStatusCollector, which navigates or shows a message and reports
 * back through that same consumer.
 */
package binding

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.npd.MessagePresenter
import com.belbemex.bank.npd.core.viewModel
import state.StateConsumer
import bindingerror.NoNpdStatusContent
import links.ExternalLinks
import androidx.navigation.NavController

@Composable
fun NoNpdStatusScreen(
    navController: NavController,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    messagePresenter: MessagePresenter,
    showCloseIcon: Boolean
) {
    val vm = viewModel<NoNpdStatusViewModel>()
    // remember keeps one consumer across recompositions, so the content and the collector share
    // the same instance.
    val stateConsumer = remember { StateConsumer<Boolean, Unit, Unit> { vm.onCheckNpdStatus(it) } }

    // Read during composition because the onOpenMyTaxClicked lambda runs outside it.
    val context = LocalContext.current

    // A constant key never restarts this effect, so collection starts once and is cancelled when
    // the screen leaves composition.
    LaunchedEffect(true) {
        vm.events.collect(
                BindingStatusCollector(stateConsumer, navController, messagePresenter)
        )
    }

    NoNpdStatusContent(
            modifier = Modifier.padding(contentPadding),
            checkNpdLoadingHandle = stateConsumer,
            showCloseIcon = showCloseIcon,
            onBackButtonClicked = { navController.popBackStack() },
            onOpenMyTaxClicked = { ExternalLinks.openMyTax(context) }
    )
}
