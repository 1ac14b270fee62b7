package taskdetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import calendar.formatDateRange
import money.format.formatRubles
import app.receipts.ReceiptImageRepository
import app.tasks.TasksRepository
import profile.ProfileRepository

import com.belbemex.bank.npd.events.EventsInteractor
import com.belbemex.bank.npd.receipts.api.ReceiptCancellationReason
import com.belbemex.bank.npd.tasks.api.AvitoTaskViewObject
import com.belbemex.bank.npd.tasks.api.TaskState
import com.belbemex.bank.npd.tasks.api.TaskViewObject
import com.belbemex.bank.npd.tasks.details.TaskDetails
import com.belbemex.bank.npd.tasks.details.TaskDetailsFieldType
import com.belbemex.bank.npd.tasks.details.TaskDetailsReceiptData
import com.belbemex.bank.npd.tasks.details.TaskDetailsSection
import com.belbemex.bank.npd.tasks.details.TaskDetailsSectionGroup
import com.belbemex.bank.npd.tasks.filter.FilterRepository

import effect.continuation.Effect

import arrow.core.Either
import either.exhaustive

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class TaskDetailsViewModel(
    private val tasksInteractor: TasksRepository,
    private val receiptsRepository: ReceiptImageRepository,
    private val profileRepository: ProfileRepository,
    private val eventsInteractor: EventsInteractor,
    private val filterRepository: FilterRepository
) : ViewModel() {

    /**
     * With replay = 1, a collector that subscribes late, for example after the screen is
     * recreated, still receives the most recent state. Earlier states are dropped.
     */
    val eventChannel = MutableSharedFlow<TaskDetailsState>(replay = 1)

    /**
     * A price of exactly 0.0 is shown as an empty field instead of a formatted amount. Both taskId
     * and extId take task.id. The result is always open, unassigned and without receipt data.
     */
    private fun createAvitoDetails(task: AvitoTaskViewObject): TaskDetails = TaskDetails(
        fieldsList = listOf(
            TaskDetailsSectionGroup(
                sectionTitle = "Детали задания",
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
        extId = task.id,
        createdAt = task.createdAt,
        detailsReceiptData = null,
        deleted = false,
        isAvito = true,
        contact = task.contact,
        state = TaskState.Open,
        isMyAssigned = false
    )

    /**
     * Displayed values come from the new task. Each isChanged flag compares the old task with the
     * new one. Identity fields come from oldTask: id, extId, creation time, receipt, deletion,
     * state and assignment. Unlike the Avito view, a zero price is still formatted here.
     */
    private fun createChangeDetails(oldTask: TaskViewObject, task: TaskViewObject) = TaskDetails(
        fieldsList = listOf(
            TaskDetailsSectionGroup(
                sectionTitle = "Детали задания",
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
                            // The condition just above requires both dates to be non-null. If
                            // either date is missing, the period is shown as an empty string.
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
        extId = oldTask.extId,
        createdAt = oldTask.createdAt,
        detailsReceiptData = TaskDetailsReceiptData(oldTask.receiptId ?: "", oldTask.receiptCanceledAt),
        deleted = oldTask.isDeleted,
        contact = task.exchangeInfo?.contact ?: "",
        state = oldTask.state,
        isMyAssigned = oldTask.myAssignSent
    )

    /**
     * The request runs in viewModelScope, so it is cancelled when the ViewModel is cleared. A
     * cancelled request emits nothing.
     */
    fun cancelReceipt(taskId: String, reason: ReceiptCancellationReason)  {
        viewModelScope.launch {
            when(val result = receiptsRepository.cancelReceipt(taskId, reason)) {
                is Either.Right -> { eventChannel.emit(TaskDetailsState.ReceiptCancelled)
                }
                is Either.Left -> {
                    // The failure value is passed on unchanged for the screen to show.
                    eventChannel.emit(TaskDetailsState.AdditionalError(result.left))
                }
            }.exhaustive
        }
    }

    fun declineTask(taskId: String) {
        viewModelScope.launch {
            // Success emits Cancelled, and the returned value itself is not used.
            when(val result = tasksInteractor.getTaskDetails(taskId)) {
                is Either.Right -> { eventChannel.emit(TaskDetailsState.Cancelled)
                }
                is Either.Left -> {
                    eventChannel.emit(TaskDetailsState.AdditionalError(result.left))
                }
            }.exhaustive
        }
    }

    fun getInJob(taskId: String) {
        viewModelScope.launch {
            // Success emits InProgress, and the returned value itself is not used.
            when(val result = tasksInteractor.getTask(taskId)) {
                is Either.Right -> { eventChannel.emit(TaskDetailsState.InProgress)
                }
                is Either.Left -> {
                    eventChannel.emit(TaskDetailsState.AdditionalError(result.left))
                }
            }.exhaustive
        }
    }

    fun markTaskAsDone(taskId: String) {
        viewModelScope.launch {
            // Success emits Completed, and the returned value itself is not used.
            when(val result = tasksInteractor.getTaskSummary(taskId)) {
                is Either.Right -> { eventChannel.emit(TaskDetailsState.Completed)
                }
                is Either.Left -> {
                    eventChannel.emit(TaskDetailsState.AdditionalError(result.left))
                }
            }.exhaustive
        }
    }

    fun onLoadDeletedTask(eventId: String) {
        viewModelScope.launch {
            // coroutineScope returns only after every child started inside it has finished. A
            // failure in one child cancels the others and is rethrown here.
            val (eventReceiving, userRecourse) = coroutineScope {
                DeletedTaskLoadAsync(this@TaskDetailsViewModel, eventId, profileRepository)
            }
            val result = Effect {
                DeletedTaskEitherMapper(eventReceiving, userRecourse, this@TaskDetailsViewModel)
            }
            // Any Left result is reported as NotFound, whatever its cause.
            when (result) {
                is Either.Left -> eventChannel.emit(TaskDetailsState.NotFound)
                is Either.Right -> result.right
            }.exhaustive
        }
    }

    fun setTaskFlag(taskId: String, flag: Boolean) {
        viewModelScope.launch {
            OnLoadTaskCoroutine(flag, this@TaskDetailsViewModel, taskId)
        }
    }

    fun onLoadTaskChanged(taskId: String, eventId: String) {
        viewModelScope.launch {
            // Destructuring is positional, so this order must match the component order of the
            // value TaskDetailsLoader returns.
            val (myAssignments, eventReceiving, userResource, filterInformationRecourse,
                    filterActivityRecourse, filterRegionsRecourse) = coroutineScope {
                // The same filterRepository serves three separate inputs.
                TaskDetailsLoader(
                    this@TaskDetailsViewModel, taskId,
                    filterInformationRecourse = filterRepository,
                    prodAreas = filterRepository,
                    regions = filterRepository,
                    profileDataRecourse = profileRepository,
                    taskViewModel = this@TaskDetailsViewModel,
                    eventId = eventId
                )
            }
            val result = Effect {
                TaskChangedLoader(
                    newTasksRecourse = myAssignments,
                    eventReceiving = eventReceiving,
                    loader = userResource,
                    filterInformationRecourse = filterInformationRecourse,
                    filterActivityRecourse = filterActivityRecourse,
                    filterRegionsRecourse = filterRegionsRecourse,
                    taskVm = this@TaskDetailsViewModel
                )
            }
            // A Right already holds a TaskDetailsState and is emitted as is. A Left is wrapped in
            // GetTaskError.
            when (result) {
                is Either.Right -> eventChannel.emit(result.right)
                is Either.Left -> eventChannel.emit(TaskDetailsState.GetTaskError(result.left))
            }.exhaustive
        }
    }

}
