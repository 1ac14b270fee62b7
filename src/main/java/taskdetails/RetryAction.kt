/*
 * Private no-argument handler; each call emits one Retry event, so a double tap emits two.
 */
package taskdetails

import state.StateConsumer

private class RetryAction(
    private val consumer: StateConsumer<TaskDetailsEvent, Unit, Unit>,
) : Function0<Unit> {

    override fun invoke() = retry()

    fun retry() {
        // Sends the Retry event; RefreshAction sends Refresh instead.
        consumer.emit(TaskDetailsEvent.Retry)
    }
}
