/*
 * No-argument callback that sends the task's receipt data to the consumer as a DownloadReceipt
 * event.
 */
package taskdetails

import com.belbemex.bank.npd.tasks.details.TaskDetails
import state.StateConsumer

private class ShowReceiptAction(
    private val details: TaskDetails,
    private val consumer: StateConsumer<TaskDetailsEvent, Unit, Unit>,
) : Function0<Unit> {

    override fun invoke() = showReceipt()

    fun showReceipt() {
        // When receiptData is null, the let block is skipped and no event is emitted.
        details.receiptData?.let {
            consumer.emit(TaskDetailsEvent.DownloadReceipt(it))
        }
    }
}
