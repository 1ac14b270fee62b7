package taskdetails

import state.StateConsumer

private class SelectSecondOptionAction(
    private val consumer: StateConsumer<TaskDetailsEvent, Unit, Unit>,
) : Function0<Unit> {

    override fun invoke() = selectSecondOption()

    fun selectSecondOption() {
        // Sends Refresh, not Retry; the event carries no payload.
        consumer.accept(TaskDetailsEvent.Refresh)
    }
}
