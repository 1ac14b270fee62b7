/*
 * Wires the feedback form to its view model. The submit handle forwards the text to
 * onSendFeedback, and a collector built around the same handle reacts to the view model's events.
 */
package profile.feedback

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import app.npd.MessagePresenter
import com.belbemex.bank.npd.core.viewModel
import state.StateConsumer

@Composable
fun FeedbackScreen(
    navController: NavController,
    messagePresenter: MessagePresenter
) {

    val viewModel: FeedbackViewModel = viewModel()

    // Only onStateConsume is set here. FeedbackContent installs the callbacks that toggle the spinner.
    val submitHandle: StateConsumer<String, Unit, Unit> = StateConsumer(
        onStateConsume = viewModel::onSendFeedback,
    )

    // Collection runs from entering composition until leaving it; the constant key keeps it from
    // restarting on recomposition.
    LaunchedEffect(true) {
        viewModel.events
            .collect(FeedbackEventCollector(messagePresenter, submitHandle, navController))
    }

    FeedbackContent(
        onBackClicked = { navController.popBackStack() },
        submitLoadingHandle = submitHandle
    )
}
