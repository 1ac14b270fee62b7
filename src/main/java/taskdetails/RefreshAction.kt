/*
 * Private no-argument handler that emits one Refresh event per call, so the consumer's loading
 * listeners fire before its onStateConsume.
 */
package taskdetails

import state.StateConsumer

private class RefreshAction(
    private val consumer: StateConsumer<TaskDetailsEvent, Unit, Unit>,
) : Function0<Unit> {

    override fun invoke() = refresh()

    fun refresh() {
        // Sends Refresh, not Retry; the event carries no payload.
        consumer.emit(TaskDetailsEvent.Refresh)
    }
}
