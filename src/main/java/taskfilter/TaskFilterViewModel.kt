/*
 * Loads cities, activities and current filters from the repository in parallel and emits one
 * state. The coroutine awaits all three results, reports the first failure in a fixed order, and
 * otherwise combines all three successes.
 */
package taskfilter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belbemex.bank.npd.tasks.filter.FilterRepository
import arrow.core.Either
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class TaskFilterViewModel(
    val filterRepository: FilterRepository
) : ViewModel() {
    /**
     * replay = 1 keeps the latest state, so a collector that subscribes after the emission still
     * receives it.
     */
    val state = MutableSharedFlow<TaskFilterState>(replay = 1)

    fun onLoadData() {
        viewModelScope.launch {

            // The three requests run concurrently, so awaiting them waits only as long as the
            // slowest.
            val citiesDef = async {
                filterRepository.getOrLoadCities()
            }

            val activitiesDef = async {
                filterRepository.getOrLoadActivities()
            }

            val filtersDef = async {
                filterRepository.getCurrentFilters()
            }

            val citiesResult = citiesDef.await()
            val activitiesResult = activitiesDef.await()
            val filtersResult = filtersDef.await()

            // Order matters: a cities failure outranks an activities failure, and both become
            // FilterError. If activities and filters both fail, FilterError carries the activities
            // value.
            when {
                citiesResult is Either.Left -> {
                    state.emit(TaskFilterState.FilterError(citiesResult.value))
                }
                activitiesResult is Either.Left ->
                    state.emit(TaskFilterState.FilterError(activitiesResult.value))
                filtersResult is Either.Left -> {
                    state.emit(TaskFilterState.ProfileLoadError(filtersResult.value))
                }
                // This branch runs only when no result is Left.
                filtersResult is Either.Right && activitiesResult is Either.Right
                        && citiesResult is Either.Right -> {
                    state.emit(
                        TaskFilterState.FiltersObtained(
                            filtersResult.value,
                            activitiesResult.value,
                            citiesResult.value
                        )
                    )
                }
                else -> throw RuntimeException("Недостижимый стейт")
            }
        }
    }
}
