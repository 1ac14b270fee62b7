package taskdetails

import app.npd.AsyncWaitComponents2
import app.npd.resolveUserStatusFromActions
import app.tasks.TasksRepository
import arrow.core.Either
import com.belbemex.bank.npd.activities.api.ContractorActivity
import com.belbemex.bank.npd.cities.api.ContractorCity
import com.belbemex.bank.npd.events.EventViewObject
import com.belbemex.bank.npd.events.EventsInteractor
import com.belbemex.bank.npd.events.api.EventError
import com.belbemex.bank.npd.profile.api.ProblemForActionsResult
import com.belbemex.bank.npd.profile.api.ProfileError
import com.belbemex.bank.npd.regions.api.ContractorRegion
import com.belbemex.bank.npd.tasks.api.AvitoTaskViewObject
import com.belbemex.bank.npd.tasks.api.ExchangeInfo
import com.belbemex.bank.npd.tasks.api.TaskError
import com.belbemex.bank.npd.tasks.api.TaskState
import com.belbemex.bank.npd.tasks.api.TaskViewObject
import arrow.core.raise.either
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import profile.ProfileRepository
import java.util.Date

class TaskDetailsViewModel() {

    private val tasksInteractor: TasksRepository = TODO()
    private val eventsInteractor: EventsInteractor = TODO()

    /**
     * Fetches both the deleted task event and profile problems concurrently.
     * Returns an AsyncWaitComponents2 with both results, each wrapped in Either.
     */
    private suspend fun deletedTaskLoadAsync(
        taskId: String,
        profileRepository: ProfileRepository,
    ): AsyncWaitComponents2<EventError, EventViewObject, ProfileError, List<ProblemForActionsResult>> =
        coroutineScope {
            // toInt throws NumberFormatException for a non-numeric id, which cancels the
            // concurrent problems fetch.
            val eventResult = async { eventsInteractor.getEvent(taskId.toInt()) }
            val problemsResult = async { profileRepository.fetchProblemsForExchangeTask() }
            // awaitAll over two different result types yields a list of their common supertype, so
            // the casts below are needed; the destructuring order must match the listOf order. If
            // either call throws, the other is cancelled and the exception propagates.
            val (eventDeferred, problemsDeferred) = listOf(eventResult, problemsResult).awaitAll()
            @Suppress("UNCHECKED_CAST")
            AsyncWaitComponents2(
                first = eventDeferred as Either<EventError, EventViewObject>,
                second = problemsDeferred as Either<ProfileError, List<ProblemForActionsResult>>,
            )
        }

    /**
     * Fetches regular task info and profile problems concurrently.
     * Returns an AsyncWaitComponents2 with both results, each wrapped in Either.
     */
    private suspend fun taskLoadAsync(
        taskId: String,
        profileRepository: ProfileRepository,
    ): AsyncWaitComponents2<TaskError, TaskViewObject, ProfileError, List<ProblemForActionsResult>> =
        coroutineScope {
            val taskResult = async { tasksInteractor.getTaskInfo(taskId) }
            val problemsResult = async { profileRepository.fetchProblemsForExchangeTask() }
            // Same pattern as the deleted-task load: the destructuring order follows the listOf
            // order, and the casts undo the widened element type.
            val (taskDeferred, problemsDeferred) = listOf(taskResult, problemsResult).awaitAll()
            @Suppress("UNCHECKED_CAST")
            AsyncWaitComponents2(
                first = taskDeferred as Either<TaskError, TaskViewObject>,
                second = problemsDeferred as Either<ProfileError, List<ProblemForActionsResult>>,
            )
        }

    /**
     * Fetches avito task info and profile problems concurrently.
     * Returns an AsyncWaitComponents2 with both results, each wrapped in Either.
     */
    private suspend fun avitoTaskLoadAsync(
        taskId: String,
        profileRepository: ProfileRepository,
    ): AsyncWaitComponents2<TaskError, AvitoTaskViewObject, ProfileError, List<ProblemForActionsResult>> =
        coroutineScope {
            val avitoResult = async { tasksInteractor.getAvitoTask(taskId) }
            val problemsResult = async { profileRepository.fetchProblemsForExchangeTask() }
            // Same pattern: the destructuring order must match the listOf order for the casts to
            // hold.
            val (avitoDeferred, problemsDeferred) = listOf(avitoResult, problemsResult).awaitAll()
            @Suppress("UNCHECKED_CAST")
            AsyncWaitComponents2(
                first = avitoDeferred as Either<TaskError, AvitoTaskViewObject>,
                second = problemsDeferred as Either<ProfileError, List<ProblemForActionsResult>>,
            )
        }

    /**
     * Combines the loaded event and profile problems into the task changes state.
     * Only a cancelled-task event can be shown; any other event is reported as a missing task.
     */
    private suspend fun deletedTaskEitherMapper(
        eventEither: Either<EventError, EventViewObject>,
        problemsEither: Either<ProfileError, List<ProblemForActionsResult>>,
    ) = either {
        // bind short-circuits, so an event error is returned even when the problems fetch also
        // failed.
        val event = eventEither.bind()
        val problems = problemsEither.bind()

        // Only ContractorTaskCancelledEvent carries the task fields copied below.
        if (event is EventViewObject.ContractorTaskCancelledEvent) {
            // The task is rebuilt from the event alone; publishedAt is the time of mapping, and
            // the city, region and activity are fixed values because the event has none.
            val task = TaskViewObject(
                id = event.taskId,
                customerName = event.customerName,
                state = TaskState.InWork,
                publishedAt = java.util.Date(),
                claimingAvailableAt = null,
                claimingAvailableIn = null,
                expiresIn = null,
                taskId = event.taskExtId,
                price = event.taskPrice,
                longDescription = event.taskDescription,
                shortDescription = event.taskShortDescription,
                exchangeInfo = ExchangeInfo(
                    customerPhone = event.contact,
                    customerEmail = null,
                    customerInn = null,
                    customerFullName = event.customerName,
                    contractorCity = ContractorCity(
                        id = 0,
                        name = "",
                        financeRepresentativeId = 0,
                    ),
                    contractorRegion = ContractorRegion(
                        id = 0,
                        name = null,
                        code = "",
                    ),
                    contractorActivity = ContractorActivity(
                        id = 0,
                        description = "",
                    ),
                ),
                recreated = null,
                recreatedFrom = null,
                commissionIncluded = true,
                canEdit = true,
            )
            // The user status depends only on the profile problems, not on the event.
            val userStatus = problems.resolveUserStatusFromActions()
            // The same task is passed as both old and new, so the change details compare the task
            // with itself.
            TaskDetailsState.TaskChangesReceived(
                changes = buildChangeDetails(
                    task,
                    task,
                ),
                userStatus = userStatus,
            )
        } else {
            // Not a cancelled-task event: the task is reported as not found
            raise(TaskError.ContractorTaskNotFound)
        }
    }


    private fun buildChangeDetails(old: TaskViewObject, new: TaskViewObject) = TODO()
}
