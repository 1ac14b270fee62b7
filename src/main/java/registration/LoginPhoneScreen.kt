/*
 * Hosts phone login by taking LoginPhoneViewModel from Kodein through a custom factory and
 * building one StateConsumer that forwards the emitted phone to onPhoneEntered. On first
 * composition it calls onAgreementAccepted, then collects the view model's state with
 * LoginPhoneFlowCollector. That collector feeds results back into the same consumer whose handlers
 * LoginPhoneContent registered, closing the loop from button click to spinner and navigation.
 */
package registration

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import state.StateConsumer
import app.npd.MessagePresenter
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance
import registration.navigation.PasswordRoute

@Composable
fun LoginPhoneScreen(
    navController: NavController,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    messagePresenter: MessagePresenter,
) {
    val context = LocalContext.current
    val viewModel = viewModel<LoginPhoneViewModel>(
        factory = object : ViewModelProvider.Factory {
            // The view model store calls create only when no LoginPhoneViewModel exists yet for
            // this owner. The cast is unchecked because the factory is only ever asked for
            // LoginPhoneViewModel.
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val kodeinDi by closestKodein(context)
                val instance: LoginPhoneViewModel by kodeinDi.instance()
                @Suppress("UNCHECKED_CAST")
                return instance as T
            }
        }
    )

    // Remembered so the content and the collector share one instance across recompositions; a new
    // consumer would drop the handlers the content registered.
    val stateConsumer = remember {
        StateConsumer<String, Unit, Unit> { phone -> viewModel.onPhoneEntered(phone) }
    }

    LaunchedEffect(true) {
        viewModel.onAgreementAccepted()
        // collect suspends for as long as the effect runs, handling every state the view model
        // emits.
        viewModel.state.collect(
            LoginPhoneFlowCollector(messagePresenter, stateConsumer, navController)
        )
    }

    LoginPhoneContent(
        modifier = Modifier.padding(contentPadding),
        onLoginPasswordClick = {
            navController.navigate(route = PasswordRoute.route)
        },
        nextButtonLoadingHandle = stateConsumer,
    )
}
