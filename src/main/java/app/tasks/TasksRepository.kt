/*
 * Builds request objects for the task endpoints of TasksService and returns its Either results
 * unchanged. Single-task calls wrap an id, while list calls turn ActiveFilters or a TasksType into
 * a filter object plus a PaginationParam with count set to false. The two filter-based list
 * methods share one conversion: the first active price and date filters are taken, dates are
 * written as yyyy-MM-dd, and id lists become non-empty lists or null. The second of them ignores
 * activities and leaves out the filter object entirely when every field is null.
 */
package app.tasks

import arrow.core.Either
import arrow.core.NonEmptyList
import arrow.core.nonEmptyListOf
import arrow.core.toNonEmptyListOrNull
import com.belbemex.bank.npd.common.api.PaginationParam
import com.belbemex.bank.npd.tasks.api.AvitoTaskViewObject
import com.belbemex.bank.npd.tasks.api.GetAvitoTaskRequest
import com.belbemex.bank.npd.tasks.api.GetTaskRequest
import com.belbemex.bank.npd.tasks.api.GetTasksResponse
import com.belbemex.bank.npd.tasks.api.TaskError
import com.belbemex.bank.npd.tasks.api.TaskState
import com.belbemex.bank.npd.tasks.api.TaskViewObject
import com.belbemex.bank.npd.tasks.filter.ActiveFilters
import com.belbemex.bank.npd.tasks.filter.ContractorTasksFilters
import com.belbemex.bank.npd.tasks.filter.ContractorTasksPaginationRequestWithFilters
import com.belbemex.bank.npd.tasks.filter.ExchangeTasksFilters
import com.belbemex.bank.npd.tasks.filter.ExchangeTasksPaginationRequestWithFilters
import com.belbemex.bank.npd.tasks.filter.TasksOrder
import com.belbemex.bank.npd.tasks.repository.TasksType
import java.text.SimpleDateFormat
import java.util.Locale
import tasks.TasksService

class TasksRepository(
    private val tasksApi: TasksService,
) {
    /**
     * Each of these single-task calls sends only the taskId.
     */
    suspend fun declineTask(taskId: String): Either<TaskError, TaskViewObject> =
        tasksApi.declineTask(GetTaskRequest(taskId = taskId))

    /**
     * Like the calls around it, this only differs from its neighbours in which TasksService
     * endpoint receives the same GetTaskRequest.
     */
    suspend fun assignToFreeExchangeTask(taskId: String): Either<TaskError, TaskViewObject> =
        tasksApi.assignToFreeExchangeTask(GetTaskRequest(taskId = taskId))

    suspend fun handOverTask(taskId: String): Either<TaskError, TaskViewObject> =
        tasksApi.handOverTask(GetTaskRequest(taskId = taskId))

    suspend fun getTaskInfo(taskId: String): Either<TaskError, TaskViewObject> =
        tasksApi.getTask(GetTaskRequest(taskId = taskId))

    suspend fun getTasksByFilters(
        page: Int,
        perPage: Int,
        filters: ActiveFilters,
    ): Either<TaskError, GetTasksResponse<TaskViewObject>> {
        // Preset filters are checked before the user's own, and the first active one wins; for
        // example presets [inactive, active 1000..5000] plus an active user range send 1000..5000,
        // so a user filter applies only when no preset is active.
        val priceFilter = (filters.priceFilters + filters.userPriceFilter).firstOrNull { it?.isActive == true }
        val dateFilter = (filters.dateFilters + filters.userDateFilter).firstOrNull { it?.isActive == true }
        val ruLocale = Locale.forLanguageTag("ru")

        // A new formatter is made on every call, so no SimpleDateFormat instance is shared between
        // concurrent calls.
        val date = SimpleDateFormat("yyyy-MM-dd", ruLocale)

        val activityIds = filters.activities.map { it.id }
        val regionsIds = filters.region?.id
        val cityIds = filters.cities.map { it.id }

        // Each bound is null when unset, so one side of the range can be sent without the other.
        val fromPrice = priceFilter?.valueFrom?.toInt()
        val toPrice = priceFilter?.valueTo?.toInt()

        // Dates become a four-digit year, two-digit month and two-digit day joined by dashes; an
        // unset bound stays null.
        val fromDate = dateFilter?.valueFrom?.let { date.format(dateFilter.valueFrom) }
        val toDate = dateFilter?.valueTo?.let { date.format(dateFilter.valueTo) }

        // This local shadows the filters parameter, so from here on the name means the request
        // filter; empty activity or city lists become null, and the single region id becomes a
        // one-element list.
        val filters = ExchangeTasksFilters(
            fromPrice = fromPrice,
            toPrice = toPrice,
            activitiesIds = activityIds.toNonEmptyListOrNull(),
            regionsIds = regionsIds?.let { NonEmptyList(it, emptyList()) },
            citiesIds = cityIds.toNonEmptyListOrNull(),
            startDate = fromDate,
            endDate = toDate,
        )

        // Here the filter object is always sent, even when all of its fields are null.
        return tasksApi.getFreeExchangeTasks(
            request = ExchangeTasksPaginationRequestWithFilters(
                filters = filters,
                pagination = PaginationParam(
                    page = page,
                    perPage = perPage,
                    count = false,
                ),
                paginationScroll = null,
            ),
        )
    }

    /**
     * With the defaults, the first page of 50 tasks is requested, in server order when no orderBy
     * is given.
     */
    suspend fun getTasksByType(
        page: Int = 1,
        perPage: Int = 50,
        tasksType: TasksType,
        orderBy: TasksOrder? = null,
    ): Either<TaskError, GetTasksResponse<TaskViewObject>> {
        val filters = ContractorTasksFilters(
            states = when (tasksType) {
                TasksType.InWork -> nonEmptyListOf(
                    TaskState.InWork,
                    TaskState.Open,
                )
                TasksType.Done -> nonEmptyListOf(
                    TaskState.WorkIsFinished,
                    TaskState.WorkFinishApproved,
                    TaskState.PaymentStarted,
                    TaskState.PaymentInProcess,
                    TaskState.PaymentSuccess,
                    TaskState.PaymentFailed,
                )
                else -> null
            },
        )

        return tasksApi.getContractorTasks(
            request = ContractorTasksPaginationRequestWithFilters(
                filters = filters,
                pagination = PaginationParam(
                    page = page,
                    perPage = perPage,
                    count = false,
                ),
                null,
                orderings = orderBy?.let { listOf(it) } ?: emptyList(),
            ),
        )
    }

    /**
     * The task id is sent in the avitoId field of the request.
     */
    suspend fun getAvitoTask(taskId: String): Either<TaskError, AvitoTaskViewObject> =
        tasksApi.getAvitoAd(GetAvitoTaskRequest(avitoId = taskId))

    /**
     * Same conversion as getTasksByFilters, except that activity ids are never sent.
     */
    suspend fun getAvitoTasksByFilters(
        page: Int,
        perPage: Int,
        filters: ActiveFilters,
    ): Either<TaskError, GetTasksResponse<AvitoTaskViewObject>> {
        val priceFilter = (filters.priceFilters + filters.userPriceFilter).firstOrNull { it?.isActive == true }
        val dateFilter = (filters.dateFilters + filters.userDateFilter).firstOrNull { it?.isActive == true }
        val ruLocale = Locale.forLanguageTag("ru")

        val date = SimpleDateFormat("yyyy-MM-dd", ruLocale)

        val regionsIds = filters.region?.id
        val cityIds = filters.cities.map { it.id }

        val fromPrice = priceFilter?.valueFrom?.toInt()
        val toPrice = priceFilter?.valueTo?.toInt()

        val fromDate = dateFilter?.valueFrom?.let { date.format(dateFilter.valueFrom) }
        val toDate = dateFilter?.valueTo?.let { date.format(dateFilter.valueTo) }

        // activitiesIds is fixed to null, so the activities in ActiveFilters have no effect on
        // this request.
        val filters = ExchangeTasksFilters(
            fromPrice = fromPrice,
            toPrice = toPrice,
            activitiesIds = null,
            regionsIds = regionsIds?.let { NonEmptyList(it, emptyList()) },
            citiesIds = cityIds.toNonEmptyListOrNull(),
            startDate = fromDate,
            endDate = toDate,
        )

        return tasksApi.getAvitoAds(
            request = ExchangeTasksPaginationRequestWithFilters(
                // No filters are sent when none of them is set
                filters = filters.takeIf {
                    // For example, selecting one city makes citiesIds non-null, so the whole
                    // object is sent with its other fields null.
                    it.activitiesIds != null ||
                            it.citiesIds != null ||
                            it.regionsIds != null ||
                            it.endDate != null ||
                            it.startDate != null ||
                            it.fromPrice != null ||
                            it.toPrice != null
                },
                pagination = PaginationParam(
                    page = page,
                    perPage = perPage,
                    count = false,
                ),
                paginationScroll = null,
            ),
        )
    }
}
