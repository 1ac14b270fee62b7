/*
 * ViewModel for the tasks screen with three paged task lists: exchange, in work and done. Each
 * list is a Pager flow whose source comes from Kodein by a string tag. onLoadData replaces all
 * three flows, then fetches problems, default filters and current filters. It emits either
 * DataLoaded with the user status and active-filter count, or LoadError, on events. onClearFilters
 * runs onLoadData only after a successful clear. Because the flow properties are reassigned,
 * collectors of an old flow keep the old pager until they read the property again.
 */
package app.tasks3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import arrow.core.Either
import arrow.core.continuations.either
import either.exhaustive
import com.belbemex.bank.npd.common.utls.asyncAndWait
import com.belbemex.bank.npd.profile.api.ProblemForActionsResult
import com.belbemex.bank.npd.tasks.TasksData
import com.belbemex.bank.npd.tasks.api.CommonTaskViewObject
import com.belbemex.bank.npd.tasks.filter.ActiveFilters
import com.belbemex.bank.npd.tasks.filter.FilterRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance
import app.npd.resolveUserStatusFromActions
import profile.ProfileRepository
import app.auth.session.SessionInteractor
import app.tasks2.TasksPagingSource

/**
 * Представляет собой ViewModel экрана с задачами
 */
internal class TasksViewModel(
    private val kodein: Kodein,
    private val profileRepository: ProfileRepository,
    private val filterRepository: FilterRepository,
    private val sessionInteractor: SessionInteractor,
) : ViewModel() {

    /**
     * With replay = 1, a collector that subscribes later, for example after a configuration
     * change, still gets the last DataLoaded or LoadError.
     */
    val events: MutableSharedFlow<TasksEvent> = MutableSharedFlow(replay = 1)
    /**
     * This flow has no replay and no buffer, so a logout signal sent while nothing is collecting
     * is lost.
     */
    val loggedOut: MutableSharedFlow<Boolean> = MutableSharedFlow()

    /**
     * These three pagers are built at construction and are replaced on every onLoadData call.
     */
    var exchangeTasks: Flow<PagingData<CommonTaskViewObject>> = buildExchangeTasks()
    var inWorkTasks: Flow<PagingData<CommonTaskViewObject>> = buildInWorkTasks()
    var doneTasks: Flow<PagingData<CommonTaskViewObject>> = buildDoneTasks()

    /**
     * The factory runs for each new paging generation, creating a fresh source. The string picks
     * the tab; the source loads 30 tasks a page whatever page size the config asks for.
     */
    private fun buildExchangeTasks() = Pager(
        config = PagingConfig(pageSize = 10),
        pagingSourceFactory = {
            kodein.direct.instance<TasksPagingSource>("EXCHANGE")
        }
    ).flow

    /**
     * This builds the same pager as the exchange list, tagged "INWORK".
     */
    private fun buildInWorkTasks() = Pager(
        config = PagingConfig(pageSize = 10),
        pagingSourceFactory = {
            kodein.direct.instance<TasksPagingSource>("INWORK")
        }
    ).flow

    /**
     * This builds the same pager as the exchange list, tagged "DONE".
     */
    private fun buildDoneTasks() = Pager(
        config = PagingConfig(pageSize = 10),
        pagingSourceFactory = {
            kodein.direct.instance<TasksPagingSource>("DONE")
        }
    ).flow

    /** Скидывание фильтров */
    fun onClearFilters() {
        viewModelScope.launch {
            // On success, onLoadData reloads the filter counters and rebuilds all three pagers. On
            // failure, the current lists are kept.
            val handled = when (val clearResult = filterRepository.clearFilters()) {
                is Either.Left -> events.emit(TasksEvent.LoadError(clearResult.value))
                is Either.Right -> onLoadData()
            }
            handled.exhaustive
        }
    }

    /** Начало загрузки данных экрана */
    fun onLoadData() {
        viewModelScope.launch {
            // The pagers are rebuilt before the fetch, so the lists restart even when the fetch
            // below fails.
            exchangeTasks = buildExchangeTasks()
            inWorkTasks = buildInWorkTasks()
            doneTasks = buildDoneTasks()

            // The destructured results keep the order of the lambdas: problems, default filters,
            // then current filters.
            val (problems, defaultFilters, currentFilters) = asyncAndWait(
                { profileRepository.fetchProblemsForExchangeTask() },
                { filterRepository.getDefaultFilters() },
                { filterRepository.getCurrentFilters() },
            )

            // bind stops at the first Left, checked in the order defaults, current, problems, and
            // that error becomes the result.
            val result = either {
                val defaultFiltersData = defaultFilters.bind<ActiveFilters>()
                val currentFiltersData = currentFilters.bind<ActiveFilters>()
                val problemsData = problems.bind<List<ProblemForActionsResult>>()

                // Each of the five groups adds at most 1. Date and price count when any entry is
                // active, whatever the defaults. For example, changed activities plus one active
                // user price filter gives 2.
                val filtersCount = with(currentFiltersData) {
                    var result = 0
                    result += if (activities != defaultFiltersData.activities) 1 else 0
                    result += if (region != defaultFiltersData.region) 1 else 0
                    result += if ((dateFilters + userDateFilter).firstOrNull { it?.isActive == true } != null) 1 else 0
                    result += if ((priceFilters + userPriceFilter).firstOrNull { it?.isActive == true } != null) 1 else 0
                    result += if (cities != defaultFiltersData.cities) 1 else 0
                    result
                }
                val userStatus = resolveUserStatusFromActions(problemsData)

                TasksEvent.DataLoaded(TasksData(
                    userStatus = userStatus,
                    hasFilters = filtersCount > 0,
                    filtersCount = filtersCount
                ))
            }

            // Either branch goes to the same events flow, so the screen gets exactly one event per
            // load.
            val handled = when (result) {
                is Either.Left -> events.emit(TasksEvent.LoadError(result.value))
                is Either.Right -> events.emit(result.value)
            }
            handled.exhaustive
        }
    }

    /** Разлогин */
    fun onLogout() {
        viewModelScope.launch {
            // If logout throws, the coroutine ends before loggedOut emits.
            sessionInteractor.logout()
            loggedOut.emit(true)
        }
    }
}
