/*
 * Combines six loaded results into the state that shows what a task change altered. invoke unwraps
 * each Either inside the given Raise, so any Left ends the build with its value. It then rebuilds
 * the task as it stood before the change when the event is a customer update, takes the user
 * status from the actions, and has the view model compare the two tasks.
 */
package taskdetails

import com.belbemex.bank.npd.activities.api.ContractorActivity
import com.belbemex.bank.npd.cities.api.ContractorCity
import com.belbemex.bank.npd.events.EventViewObject
import com.belbemex.bank.npd.regions.api.ContractorRegion
import com.belbemex.bank.npd.tasks.api.ExchangeInfo
import com.belbemex.bank.npd.tasks.api.TaskViewObject
import arrow.core.Either
import arrow.core.raise.Raise
import app.npd.resolveUserStatusFromActions
import com.belbemex.bank.npd.profile.api.ProblemForActionsResult

/**
 * Builds the task-changes state from results that have already been loaded.
 */
internal class TaskChangesBuilder(
    private val viewModel: TaskDetailsViewModel,
    private val taskEither: Either<Any, TaskViewObject>,
    private val eventEither: Either<Any, EventViewObject>,
    private val activitiesEither: Either<Any, List<ContractorActivity>>,
    private val regionsEither: Either<Any, List<ContractorRegion>>,
    private val regionsWithCitiesEither: Either<Any, List<Pair<ContractorRegion, List<ContractorCity>>>>,
    private val actionsEither: Either<Any, List<ProblemForActionsResult>>,
) {

    /**
     * Takes the Raise as an argument and uses run, so bind works on each Either, and a Left raises
     * through the caller's scope instead of returning.
     */
    suspend operator fun invoke(raise: Raise<Any>): TaskDetailsState.TaskChangesReceived =
        raise.run {
            // Values are bound in parameter order: task, event, activities, regions,
            // regionsWithCities, actions. The first Left in that order is the one raised, and
            // nothing after it is evaluated.
            val task = taskEither.bind()
            val event = eventEither.bind()
            val activities = activitiesEither.bind()
            val regions = regionsEither.bind()
            val regionsWithCities = regionsWithCitiesEither.bind()
            // actions is needed only for the user status, yet a Left here fails the whole build
            // after the other five have succeeded.
            val actions = actionsEither.bind()

            // For a customer update, the task is rebuilt from the event's data before the update,
            // falling back to the current task's values where the event has none.
            val oldTask = when (event) {
                is EventViewObject.CustomerUpdatedTaskEvent -> {
                    // This is the event's data from before the update. Each null field in it falls
                    // back to the current task's value.
                    val dataBeforeUpdate = event.oldDataAttrs.dataBeforeUpdate
                    // exchangeInfoBeforeUpdate may be null. In that case every ?. below gives
                    // null, and each field falls back to the current task.
                    val exchangeInfoBeforeUpdate = dataBeforeUpdate.exchangeInfo
                    val activity = if (exchangeInfoBeforeUpdate?.activityId != null) {
                        // A set activityId must match an entry in activities, or the !! throws.
                        activities.firstOrNull { it.id == exchangeInfoBeforeUpdate.activityId }!!
                    } else {
                        task.exchangeInfo?.activity ?: ContractorActivity(0, "")
                    }
                    val region = if (exchangeInfoBeforeUpdate?.regionId != null) {
                        // The same rule applies to regionId: it must be present in regions.
                        regions.firstOrNull { it.id == exchangeInfoBeforeUpdate.regionId }!!
                    } else {
                        // The fallback also feeds the city lookup. With no regionId but a cityId,
                        // the city is searched under the current task's region, and the !! below
                        // throws if that region is not in regionsWithCities.
                        task.exchangeInfo?.region ?: ContractorRegion(0, null, "")
                    }
                    val city = if (exchangeInfoBeforeUpdate?.cityId != null) {
                        // The city is looked up under the region resolved just above, so the
                        // region must be resolved first. The pair is matched by region equality,
                        // and a missing region or city throws.
                        val cities = regionsWithCities.firstOrNull { it.first == region }!!.second
                        // Only the city id is compared within the matched region's list, so the
                        // same id listed under another region is not found.
                        cities.firstOrNull { it.id == exchangeInfoBeforeUpdate.cityId }!!
                    } else {
                        task.exchangeInfo?.city ?: ContractorCity(0, "", 0)
                    }
                    TaskViewObject(
                        event.taskId,
                        task.customerName,
                        task.state,
                        task.createdAt,
                        task.workStartedAt,
                        task.paymentStartedAt,
                        task.paidAt,
                        event.taskExtId,
                        dataBeforeUpdate.price?.toDouble() ?: task.price,
                        task.tax,
                        dataBeforeUpdate.description ?: task.description,
                        dataBeforeUpdate.shortDescription ?: task.shortDescription,
                        ExchangeInfo(
                            contact = exchangeInfoBeforeUpdate?.contact ?: task.exchangeInfo?.contact ?: "",
                            startDate = exchangeInfoBeforeUpdate?.startDate ?: task.exchangeInfo?.startDate,
                            endDate = exchangeInfoBeforeUpdate?.endDate ?: task.exchangeInfo?.endDate,
                            contactName = exchangeInfoBeforeUpdate?.contactName ?: task.exchangeInfo?.contactName ?: "",
                            city = city,
                            region = region,
                            activity = activity,
                        ),
                        task.receiptId,
                        task.receiptCanceledAt,
                        task.myAssignSent,
                        false,
                    )
                }
                else -> task
            }
            // The user status comes from the actions alone, whatever the event type.
            val userStatus = actions.resolveUserStatusFromActions()
            // The rebuilt pre-update task is passed first and the current task second.
            TaskDetailsState.TaskChangesReceived(
                taskChangeDetails = viewModel.buildChangeDetails(oldTask, task),
                userStatus = userStatus,
            )
        }
}
