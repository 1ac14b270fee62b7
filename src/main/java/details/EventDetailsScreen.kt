/*
 * Shows one event by id as a loading, error or content view chosen from a shared screen state. One
 * effect starts the load and then collects the view model's events through EventStateCollector,
 * which writes that state; reload repeats the load and resets the state to Loading, and back pops
 * the stack.
 */
package details

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import app.npd.widget.ErrorScreen
import app.npd.widget.LoadingScreen
import app.npd.MessagePresenter
import app.npd.AsyncResult
import app.npd.rememberMutableScreenState
import com.belbemex.bank.npd.core.viewModel
import com.belbemex.bank.npd.events.EventViewObject
import ui.navigationbar.ToolBarIcon
import ui.text.fromText

@Composable
fun EventDetailsScreen(
    navController: NavController,
    eventId: Int,
    messagePresenter: MessagePresenter
) {
    val viewModel: EventDetailsViewModel = viewModel()

    val screenState = rememberMutableScreenState()

    // Keyed on a constant, so it starts once per entry into the composition; collecting a shared
    // flow never completes, so this collector also receives the results of later reloads.
    LaunchedEffect(true) {
        viewModel.loadEventDetails(eventId)

        viewModel.events.collect(EventStateCollector(messagePresenter, screenState))
    }

    when (screenState.value) {
        is AsyncResult.Loading -> {
            LoadingScreen(
                toolBarIcon = ToolBarIcon.back(),
                toolbarText = fromText("Событие"),
                onIconClick = { navController.popBackStack() }
            )
        }
        is AsyncResult.Error -> {
            ErrorScreen(
                title = "Событие",
                toolBarIcon = ToolBarIcon.back(),
                onIconClick = { navController.popBackStack() },
                onReloadClick = {
                    viewModel.loadEventDetails(eventId)
                    screenState.value = AsyncResult.Loading
                }
            )
        }
        is AsyncResult.Success<*> -> {
            val eventViewObject = (screenState.value as AsyncResult.Success<*>).result as EventViewObject
            EventDetailsContent(viewObject = eventViewObject) {
                navController.popBackStack()
            }
        }
    }
}
