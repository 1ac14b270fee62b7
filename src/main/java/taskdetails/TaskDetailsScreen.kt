/*
 * Shows one task and runs its actions: a single LaunchedEffect starts the load chosen from the
 * given ids, then collects viewModel.events. Load results are kept in a local nullable state that
 * alone picks content, error or loading screen. Action results signal the shared StateConsumer and
 * then reload, go back or show a message.
 */
package taskdetails

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import app.npd.MessagePresenter
import app.npd.widget.ErrorScreen
import app.npd.widget.LoadingScreen
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.core.network.ErrorMessageMapper
import com.belbemex.bank.npd.core.viewModel
import com.belbemex.bank.npd.tasks.api.TaskError
import navigation.ReceiptRoutes
import state.StateConsumer
import ui.navigationbar.ToolBarIcon
import ui.text.UiText

/**
 * A task of the list (taskId), an Avito ad (isAvito), a task changed by the
 * customer (taskId and eventId) or a deleted task (eventId only).
 */
@Composable
fun TaskDetailsScreen(
    navController: NavController,
    taskId: String?,
    eventId: String? = null,
    messagePresenter: MessagePresenter,
    isAvito: Boolean = false,
    onBackClick: (() -> Unit)? = null,
) {
    val viewModel = viewModel<TaskDetailsViewModel>()
    // Null means loading; it is set only from load events and is cleared again by the retry on the
    // error screen.
    val state = remember { mutableStateOf<TaskDetailsState?>(null) }
    // navigateUp returns a Boolean, so the trailing Unit gives the fallback the same () -> Unit
    // type as onBackClick.
    val onBack = onBackClick ?: { navController.navigateUp(); Unit }

    // Picks the request from which ids are set: eventId alone loads a deleted task, both ids load
    // a changed task, and taskId alone loads a listed task with isAvito. With both null nothing is
    // requested and the loading screen stays.
    val load = {
        when {
            taskId == null && eventId != null -> viewModel.onLoadDeletedTask(eventId)
            taskId != null && eventId != null -> viewModel.onLoadTaskChanged(taskId, eventId)
            taskId != null -> viewModel.onLoadTask(taskId, isAvito)
        }
    }

    val actionHandle = remember {
        // Remembered so the effect and the content share one consumer. Each action reads state
        // when it runs and prefers the loaded task's id over taskId.orEmpty().
        StateConsumer<TaskAction, Unit, Unit> { action ->
            val id = (state.value as? TaskDetailsState.TaskChangesReceived)?.taskChangeDetails?.taskId ?: taskId.orEmpty()
            when (action) {
                TaskAction.TakeInJob -> viewModel.takeInJob(id)
                TaskAction.Done -> viewModel.markTaskAsDone(id)
                TaskAction.Decline -> viewModel.declineTask(id)
                is TaskAction.CancelReceipt -> viewModel.cancelReceipt(id, action.reason)
                is TaskAction.DownloadReceipt -> action.task.receiptData?.let {
                    // Only download navigates directly and waits for no event. The second route
                    // argument is true when the receipt has a cancellation time, and nothing
                    // happens without receiptData.
                    navController.navigate(ReceiptRoutes.Receipt.route(it.receiptId, it.receiptCancelledAt != null))
                }
            }
        }
    }

    LaunchedEffect(Unit) {
        load()
        viewModel.events.collect { event ->
            when (event) {
                is TaskDetailsState.TaskChangesReceived,
                TaskDetailsState.NotFound,
                is TaskDetailsState.GetTaskError -> state.value = event

                // After an action the task is loaded again to show its new state.
                TaskDetailsState.InProgress,
                TaskDetailsState.Completed,
                TaskDetailsState.ReceiptCancelled -> {
                    // State is not cleared before the reload, so the old content stays until the
                    // new TaskChangesReceived replaces it.
                    actionHandle.onSuccess(Unit)
                    load()
                }

                TaskDetailsState.Cancelled -> {
                    actionHandle.onSuccess(Unit)
                    onBack()
                }

                is TaskDetailsState.ActionError -> {
                    // The stored state is left unchanged, so the content stays; a message appears
                    // only for TaskError values.
                    actionHandle.onError(Unit)
                    (event.error as? TaskError)?.let {
                        messagePresenter.showErrorMessage(ErrorMessageMapper.mapTaskError(it))
                    }
                }
            }
        }
    }

    when (val current = state.value) {
        is TaskDetailsState.TaskChangesReceived -> TaskDetailsContent(
            task = current.taskChangeDetails,
            userStatus = current.userStatus,
            onBackButtonClick = onBack,
            actionHandle = actionHandle,
        )

        TaskDetailsState.NotFound,
        is TaskDetailsState.GetTaskError -> ErrorScreen(
            toolBarIcon = ToolBarIcon.back(),
            onIconClick = onBack,
            onReloadClick = {
                state.value = null
                load()
            }
        )

        else -> LoadingScreen(
            toolBarIcon = ToolBarIcon.back(),
            toolbarText = UiText(R.string.task_details),
            onIconClick = onBack
        )
    }
}
