/*
 * Sealed types passed between the task view model, screen and content: load and action results,
 * error and receipt view requests, and user actions that the screen maps to view-model calls. A
 * helper that sets a Boolean state is also declared here.
 */
package taskdetails

import androidx.compose.runtime.MutableState
import com.belbemex.bank.npd.profile.UserStatus
import com.belbemex.bank.npd.receipts.api.ReceiptCancellationReason
import com.belbemex.bank.npd.tasks.details.TaskDetails
import com.belbemex.bank.npd.tasks.details.TaskDetailsReceiptData

/**
 * What TaskDetailsViewModel emits on its events.
 */
sealed class TaskDetailsState {
    data class TaskChangesReceived(val taskChangeDetails: TaskDetails, val userStatus: UserStatus) : TaskDetailsState()
    object ReceiptCancelled : TaskDetailsState()
    object Cancelled : TaskDetailsState()
    object InProgress : TaskDetailsState()
    object Completed : TaskDetailsState()
    object NotFound : TaskDetailsState()
    /**
     * error is typed Any; the screen shows a message only when it is a TaskError.
     */
    data class ActionError(val error: Any) : TaskDetailsState()
    data class GetTaskError(val error: Any) : TaskDetailsState()
}

/**
 * Requests of the task screen's error and receipt views.
 */
sealed class TaskDetailsEvent {
    object Retry : TaskDetailsEvent()
    object Refresh : TaskDetailsEvent()
    data class DownloadReceipt(val receiptData: TaskDetailsReceiptData) : TaskDetailsEvent()
}

/**
 * Requests of the task content's buttons and sheets.
 */
sealed class TaskAction {
    object TakeInJob : TaskAction()
    object Done : TaskAction()
    object Decline : TaskAction()
    /**
     * Carries the whole task so the screen can read receiptData; without it the action does
     * nothing.
     */
    data class DownloadReceipt(val task: TaskDetails) : TaskAction()
    data class CancelReceipt(val reason: ReceiptCancellationReason) : TaskAction()
}

fun setFlagState(flag: MutableState<Boolean>, value: Boolean) {
    flag.value = value
}
