package taskdetails

import state.StateConsumer

private class SelectFirstOptionAction(
    private val consumer: StateConsumer<TaskDetailsEvent, Unit, Unit>,
) : Function0<Unit> {

    override fun invoke() = selectFirstOption()

    fun selectFirstOption() {
        // Sends the Retry event; SelectSecondOptionAction sends Refresh instead.
        consumer.accept(TaskDetailsEvent.Retry)
    }
}
