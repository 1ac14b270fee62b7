/*
 * Loads the details of a task and carries out task actions, then publishes each outcome as a
 * TaskDetailsState on one shared flow. There are four ways to load a task: an exchange task, an
 * Avito ad, a deleted task rebuilt from an event, or a changed task built from an event. Each load
 * fetches task data and profile problems concurrently, merges the Either results, and emits either
 * TaskChangesReceived or an error state. Each action method calls one repository method and emits
 * either a success state or ActionError. All work runs in viewModelScope, so a result arrives on
 * the flow whenever its own coroutine finishes.
 */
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
import arrow.core.raise.Raise
import arrow.core.raise.either
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import profile.ProfileRepository
import java.util.Date
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.calendar.months.formatDateRange
import money.format.formatRubles
import app.receipts.ReceiptsRepository
import com.belbemex.bank.npd.receipts.api.ReceiptCancellationReason
import com.belbemex.bank.npd.tasks.details.TaskDetails
import com.belbemex.bank.npd.tasks.details.TaskDetailsFieldType
import com.belbemex.bank.npd.tasks.details.TaskDetailsReceiptData
import com.belbemex.bank.npd.tasks.details.TaskDetailsSection
import com.belbemex.bank.npd.tasks.details.TaskDetailsSectionGroup
import com.belbemex.bank.npd.tasks.filter.FilterRepository
import either.exhaustive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * filterRepository is passed to the changed-task loader three times, as its activities, regions
 * and cities source. The other repositories are each used by one group of methods.
 */
internal class TaskDetailsViewModel(
    private val tasksRepository: TasksRepository,
    private val receiptsRepository: ReceiptsRepository,
    private val profileRepository: ProfileRepository,
    private val eventsInteractor: EventsInteractor,
    private val filterRepository: FilterRepository
) : ViewModel() {

    /**
     * With replay = 1, a collector that subscribes late still receives the latest state, but only
     * that one. Launches that run at the same time emit in the order they finish, so a late
     * collector sees whichever state arrived last.
     */
    val events = MutableSharedFlow<TaskDetailsState>(replay = 1)

    /**
     * Builds a single group in which no section is marked as changed, because an ad has no earlier
     * version to compare against. A price of exactly 0.0 shows as an empty string, while 1500.0
     * goes through formatRubles. Both ids are set to the ad id, there is no receipt, and the state
     * is always Open with no assignment sent.
     */
    private fun createAvitoDetails(task: AvitoTaskViewObject): TaskDetails = TaskDetails(
        sectionGroups = listOf(
            TaskDetailsSectionGroup(
                header = "Детали задания",
                sections = listOf(
                    TaskDetailsSection("Заказчик", task.customerName, isChanged = false),
                    TaskDetailsSection("Стоимость задания", (if (task.price == 0.0) "" else formatRubles(task.price)), isChanged = false),
                    TaskDetailsSection("Описание задания", task.shortDescription, isChanged = false),
                    TaskDetailsSection("Дополнительное описание", task.description, isChanged = false),
                    TaskDetailsSection("Регион выполнения", task.region.name, isChanged = false),
                    TaskDetailsSection("Город выполнения", task.city.name, isChanged = false),
                    TaskDetailsSection("Контактное лицо", task.contactName, isChanged = false),
                    TaskDetailsSection("Телефон контактного лица", task.contact, TaskDetailsFieldType.Contact, isChanged = false)
                )
            )
        ),
        taskId = task.id,
        idToShow = task.id,
        creationDate = task.createdAt,
        receiptData = null,
        isDeleted = false,
        isAvito = true,
        contact = task.contact,
        state = TaskState.Open,
        myAssignSent = false
    )

    /**
     * Each section value comes from task, and its isChanged flag comes from comparing the same
     * field with oldTask. Ids, creation date, receipt, deletion flag, state and assignment flag
     * all come from oldTask. Passing one object as both arguments gives all-false flags. Unlike
     * the Avito builder, the price here is always passed through formatRubles, even when it is 0.
     */
    fun buildChangeDetails(oldTask: TaskViewObject, task: TaskViewObject) = TaskDetails(
        sectionGroups = listOf(
            TaskDetailsSectionGroup(
                header = "Детали задания",
                sections = listOf(
                    TaskDetailsSection("Заказчик", task.customerName, isChanged = oldTask.customerName != task.customerName),
                    TaskDetailsSection(
                        "Стоимость задания",
                        formatRubles(task.price),
                        isChanged = oldTask.price != task.price
                    ),
                    TaskDetailsSection(
                        "Описание задания",
                        task.shortDescription,
                        isChanged = oldTask.shortDescription != task.shortDescription
                    ),
                    TaskDetailsSection(
                        "Период работ",
                        if (task.exchangeInfo?.startDate != null && task.exchangeInfo?.endDate != null) {
                            // The period shows only when both dates exist; for example, a start
                            // date with a null end date shows "". Its isChanged flag still
                            // compares each date on its own. The non-null assertions depend on the
                            // condition above, and each one reads exchangeInfo again.
                            formatDateRange(task.exchangeInfo!!.startDate!!, task.exchangeInfo!!.endDate!!)
                        } else {
                            ""
                        },
                        isChanged = (oldTask.exchangeInfo?.startDate != task.exchangeInfo?.startDate || oldTask.exchangeInfo?.endDate != task.exchangeInfo?.endDate)
                    ),
                    TaskDetailsSection(
                        "Дополнительное описание",
                        task.description ?: "",
                        isChanged = oldTask.description != task.description
                    ),
                    TaskDetailsSection(
                        "Регион выполнения",
                        task.exchangeInfo?.region?.name ?: "",
                        isChanged = oldTask.exchangeInfo?.region != task.exchangeInfo?.region
                    ),
                    TaskDetailsSection(
                        "Город выполнения",
                        task.exchangeInfo?.city?.name ?: "",
                        isChanged = oldTask.exchangeInfo?.city != task.exchangeInfo?.city
                    ),
                    TaskDetailsSection(
                        "Вид деятельности",
                        task.exchangeInfo?.activity?.name ?: "",
                        isChanged = oldTask.exchangeInfo?.activity != task.exchangeInfo?.activity
                    ),
                    TaskDetailsSection(
                        "Контактное лицо",
                        task.exchangeInfo?.contactName ?: "",
                        isChanged = oldTask.exchangeInfo?.contactName != task.exchangeInfo?.contactName
                    ),
                    TaskDetailsSection(
                        "Телефон контактного лица",
                        task.exchangeInfo?.contact ?: "",
                        TaskDetailsFieldType.Contact,
                        isChanged = oldTask.exchangeInfo?.contact != (task.exchangeInfo?.contact)
                    )
                )
            )
        ),
        taskId = oldTask.id,
        idToShow = oldTask.extId,
        creationDate = oldTask.createdAt,
        receiptData = TaskDetailsReceiptData(oldTask.receiptId ?: "", oldTask.receiptCanceledAt),
        isDeleted = oldTask.isDeleted,
        contact = task.exchangeInfo?.contact ?: "",
        state = oldTask.state,
        myAssignSent = oldTask.myAssignSent
    )

    /**
     * Cancels the receipt linked to taskId for the given reason. Right emits ReceiptCancelled.
     * Left wraps the repository error unchanged in ActionError, so the screen gets that exact
     * error value.
     */
    fun cancelReceipt(taskId: String, reason: ReceiptCancellationReason)  {
        viewModelScope.launch {
            when(val result = receiptsRepository.cancelReceipt(taskId, reason)) {
                is Either.Right -> { events.emit(TaskDetailsState.ReceiptCancelled)
                }
                is Either.Left -> {
                    events.emit(TaskDetailsState.ActionError(result.value))
                }
            }.exhaustive
        }
    }

    /**
     * Declines the task through the repository. Success emits Cancelled, and failure emits
     * ActionError carrying the repository error.
     */
    fun declineTask(taskId: String) {
        viewModelScope.launch {
            when(val result = tasksRepository.declineTask(taskId)) {
                is Either.Right -> { events.emit(TaskDetailsState.Cancelled)
                }
                is Either.Left -> {
                    events.emit(TaskDetailsState.ActionError(result.value))
                }
            }.exhaustive
        }
    }

    /**
     * Takes a free exchange task into work by assigning it to the current user. Success emits
     * InProgress, and failure emits ActionError.
     */
    fun takeInJob(taskId: String) {
        viewModelScope.launch {
            when(val result = tasksRepository.assignToFreeExchangeTask(taskId)) {
                is Either.Right -> { events.emit(TaskDetailsState.InProgress)
                }
                is Either.Left -> {
                    events.emit(TaskDetailsState.ActionError(result.value))
                }
            }.exhaustive
        }
    }

    /**
     * Marks the task as done by handing it over through the repository. Success emits Completed,
     * and failure emits ActionError.
     */
    fun markTaskAsDone(taskId: String) {
        viewModelScope.launch {
            when(val result = tasksRepository.handOverTask(taskId)) {
                is Either.Right -> { events.emit(TaskDetailsState.Completed)
                }
                is Either.Left -> {
                    events.emit(TaskDetailsState.ActionError(result.value))
                }
            }.exhaustive
        }
    }

    /**
     * eventId must be decimal integer text, because the event fetch converts it with toInt. Text
     * such as "abc" throws there instead of producing a Left. Every Left becomes NotFound,
     * whatever its cause: an event error, a profile error or an event of another kind.
     */
    fun onLoadDeletedTask(eventId: String) {
        viewModelScope.launch {
            val loaded = coroutineScope {
                loadDeletedTask(eventId, profileRepository)
            }
            // first holds the event result and second holds the profile problems, matching the
            // order in which loadDeletedTask builds them.
            val result = deletedTaskEitherMapper(loaded.first, loaded.second)
            when (result) {
                is Either.Left -> events.emit(TaskDetailsState.NotFound)
                is Either.Right -> events.emit(result.value)
            }.exhaustive
        }
    }

    /**
     * Inside each either block, bind stops at the first Left. If the task fetch fails, its
     * TaskError is the result even when the problems fetch also failed. If the task fetch succeeds
     * but the problems fetch fails, the ProfileError is the result.
     */
    fun onLoadTask(taskId: String, isAvito: Boolean) {
        viewModelScope.launch {
            // The flag tells an Avito ad from an exchange task.
            val result = if (isAvito) {
                // Fetches the ad and the profile problems at the same time.
                val loaded = loadAvitoTask(taskId, profileRepository)
                either {
                    TaskDetailsState.TaskChangesReceived(
                        taskChangeDetails = createAvitoDetails(loaded.first.bind()),
                        userStatus = loaded.second.bind().resolveUserStatusFromActions(),
                    )
                }
            } else {
                // Fetches the exchange task and the profile problems at the same time.
                val loaded = loadTask(taskId, profileRepository)
                either {
                    // The same task is passed as both old and new, so every section is built with
                    // isChanged set to false.
                    val task = loaded.first.bind()
                    TaskDetailsState.TaskChangesReceived(
                        taskChangeDetails = buildChangeDetails(task, task),
                        userStatus = loaded.second.bind().resolveUserStatusFromActions(),
                    )
                }
            }
            // The Left value, which is either a TaskError or a ProfileError, goes into
            // GetTaskError unchanged.
            when (result) {
                is Either.Right -> events.emit(result.value)
                is Either.Left -> events.emit(TaskDetailsState.GetTaskError(result.value))
            }.exhaustive
        }
    }

    /**
     * The loader's result is read by position, and its six components are handed to
     * TaskChangesBuilder in that order: task, event, activities, regions, regions with cities, and
     * actions. This view model is passed to both the loader and the builder.
     */
    fun onLoadTaskChanged(taskId: String, eventId: String) {
        viewModelScope.launch {
            val loaded = coroutineScope {
                TaskDetailsLoader(
                    this@TaskDetailsViewModel, taskId,
                    activitiesRepository = filterRepository,
                    regionsRepository = filterRepository,
                    citiesRepository = filterRepository,
                    profileRepository = profileRepository,
                    eventId = eventId
                ).load()
            }
            // The error type is Any, so any value the builder raises through the receiver it is
            // given ends the block as a Left. That Left is emitted as GetTaskError.
            val result = either<Any, TaskDetailsState> {
                TaskChangesBuilder(
                    taskEither = loaded.first,
                    eventEither = loaded.second,
                    activitiesEither = loaded.third,
                    regionsEither = loaded.fourth,
                    regionsWithCitiesEither = loaded.fifth,
                    actionsEither = loaded.sixth,
                    viewModel = this@TaskDetailsViewModel
                )(this)
            }
            when (result) {
                is Either.Right -> events.emit(result.value)
                is Either.Left -> events.emit(TaskDetailsState.GetTaskError(result.value))
            }.exhaustive
        }
    }

    /**
     * Fetches both the deleted task event and profile problems concurrently.
     * Returns an AsyncWaitComponents2 with both results, each wrapped in Either.
     */
    private suspend fun loadDeletedTask(
        eventId: String,
        profileRepository: ProfileRepository,
    ): AsyncWaitComponents2<EventError, EventViewObject, ProfileError, List<ProblemForActionsResult>> =
        coroutineScope {
            // Both fetches start before either one is awaited, so the total wait is the longer of
            // the two rather than their sum.
            val eventResult = async { eventsInteractor.getEvent(eventId.toInt()) }
            val problemsResult = async { profileRepository.fetchProblemsForExchangeTask() }
            // awaitAll returns a list typed by the common supertype of the two results, so
            // positional destructuring plus the unchecked casts below restore each type. The order
            // in listOf must match the order of the casts. If either fetch throws, the whole scope
            // fails.
            val (eventDeferred, problemsDeferred) = listOf(eventResult, problemsResult).awaitAll()
            @Suppress("UNCHECKED_CAST")
            AsyncWaitComponents2(
                eventDeferred as Either<EventError, EventViewObject>,
                problemsDeferred as Either<ProfileError, List<ProblemForActionsResult>>,
            )
        }

    /**
     * Fetches regular task info and profile problems concurrently.
     * Returns an AsyncWaitComponents2 with both results, each wrapped in Either.
     */
    private suspend fun loadTask(
        taskId: String,
        profileRepository: ProfileRepository,
    ): AsyncWaitComponents2<TaskError, TaskViewObject, ProfileError, List<ProblemForActionsResult>> =
        coroutineScope {
            // Same concurrent pattern as the deleted-task fetch, using getTaskInfo.
            val taskResult = async { tasksRepository.getTaskInfo(taskId) }
            val problemsResult = async { profileRepository.fetchProblemsForExchangeTask() }
            val (taskDeferred, problemsDeferred) = listOf(taskResult, problemsResult).awaitAll()
            @Suppress("UNCHECKED_CAST")
            AsyncWaitComponents2(
                taskDeferred as Either<TaskError, TaskViewObject>,
                problemsDeferred as Either<ProfileError, List<ProblemForActionsResult>>,
            )
        }

    /**
     * Fetches avito task info and profile problems concurrently.
     * Returns an AsyncWaitComponents2 with both results, each wrapped in Either.
     */
    private suspend fun loadAvitoTask(
        taskId: String,
        profileRepository: ProfileRepository,
    ): AsyncWaitComponents2<TaskError, AvitoTaskViewObject, ProfileError, List<ProblemForActionsResult>> =
        coroutineScope {
            // Same concurrent pattern as the deleted-task fetch, using getAvitoTask for the ad.
            val avitoResult = async { tasksRepository.getAvitoTask(taskId) }
            val problemsResult = async { profileRepository.fetchProblemsForExchangeTask() }
            val (avitoDeferred, problemsDeferred) = listOf(avitoResult, problemsResult).awaitAll()
            @Suppress("UNCHECKED_CAST")
            AsyncWaitComponents2(
                avitoDeferred as Either<TaskError, AvitoTaskViewObject>,
                problemsDeferred as Either<ProfileError, List<ProblemForActionsResult>>,
            )
        }

    /**
     * Combines the loaded event and profile problems into the task changes state.
     * Only a cancelled-task event can be shown; any other event is reported as a missing task.
     */
    private suspend fun deletedTaskEitherMapper(
        eventEither: Either<EventError, EventViewObject>,
        problemsEither: Either<ProfileError, List<ProblemForActionsResult>>,
    ) = either<Any, TaskDetailsState> {
        // The event is checked before the problems. When both fail, the EventError is raised, and
        // onLoadDeletedTask shows NotFound in either case.
        val event = eventEither.bind()
        val problems = problemsEither.bind()

        // The rebuilt task has state InWork, isDeleted true and myAssignSent true, and
        // buildChangeDetails copies these from it into the details. The contact name is taken from
        // the customer name. With no receipt id, the receipt data gets "" as its id.
        if (event is EventViewObject.ContractorTaskCancelledEvent) {
            // The task is rebuilt from the event alone; createdAt is the time of mapping, and
            // the city, region and activity are empty because the event has none.
            val task = TaskViewObject(
                id = event.taskId,
                customerName = event.customerName,
                state = TaskState.InWork,
                createdAt = Date(),
                workStartedAt = null,
                paymentStartedAt = null,
                paidAt = null,
                extId = event.taskExtId,
                price = event.taskPrice,
                description = event.taskDescription,
                shortDescription = event.taskShortDescription,
                exchangeInfo = ExchangeInfo(
                    contact = event.contact,
                    startDate = null,
                    endDate = null,
                    contactName = event.customerName,
                    city = ContractorCity(),
                    region = ContractorRegion(),
                    activity = ContractorActivity(id = 0, name = ""),
                ),
                receiptId = null,
                receiptCanceledAt = null,
                myAssignSent = true,
                isDeleted = true,
            )
            // Turns the problems into a user status using the same extension that the other load
            // paths use.
            val userStatus = problems.resolveUserStatusFromActions()
            // Because the same task is passed twice, no section is highlighted. The work period
            // shows "" because both dates are null.
            TaskDetailsState.TaskChangesReceived(
                taskChangeDetails = buildChangeDetails(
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

    /**
     * A public wrapper that returns the repository's Either for the task unchanged.
     */
    suspend fun fetchTask(taskId: String) = tasksRepository.getTaskInfo(taskId)

    /**
     * Converts eventId with toInt, so "42" becomes 42. Non-numeric or out-of-range text throws
     * before any request is made.
     */
    suspend fun fetchEvent(eventId: String) = eventsInteractor.getEvent(eventId.toInt())
}
