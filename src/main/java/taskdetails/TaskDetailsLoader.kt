/*
 * Gathers all the data for one task's details by starting six independent fetches at once in a
 * single coroutine scope and packing their Either results into one AsyncWaitComponents6. The ids
 * and repositories are fixed at construction. Callers invoke load from a coroutine and get every
 * result, success or Left, together.
 */
package taskdetails

import arrow.core.Either
import com.belbemex.bank.npd.activities.api.ContractorActivity
import com.belbemex.bank.npd.cities.api.ContractorCity
import com.belbemex.bank.npd.events.EventViewObject
import com.belbemex.bank.npd.events.api.EventError
import com.belbemex.bank.npd.profile.api.ProblemForActionsResult
import com.belbemex.bank.npd.profile.api.ProfileError
import com.belbemex.bank.npd.regions.api.ContractorRegion
import com.belbemex.bank.npd.tasks.api.TaskError
import com.belbemex.bank.npd.tasks.api.TaskViewObject
import com.belbemex.bank.npd.tasks.filter.FilterRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import profile.ProfileRepository
import app.npd.AsyncWaitComponents6

/**
 * The three FilterRepository parameters share one type, so passing them in the wrong order still
 * compiles; each is used only for its own list call.
 */
internal class TaskDetailsLoader(
    private val viewModel: TaskDetailsViewModel,
    private val taskId: String,
    private val eventId: String,
    private val activitiesRepository: FilterRepository,
    private val regionsRepository: FilterRepository,
    private val citiesRepository: FilterRepository,
    private val profileRepository: ProfileRepository,
) {

    /**
     * A Left result is an ordinary value and stops nothing, but an exception in any child cancels
     * the rest of the scope.
     */
    suspend fun load() = coroutineScope {
        // All six requests run in parallel; results come back in launch order
        val results = listOf(
            async { viewModel.fetchTask(taskId) },
            async { viewModel.fetchEvent(eventId) },
            async { activitiesRepository.getOrLoadActivitiesList() },
            async { regionsRepository.getOrLoadRegions() },
            async { citiesRepository.getOrLoadCities() },
            async { profileRepository.fetchProblemsForExchangeTask() },
        ).awaitAll()
        // Each index must match the launch position above.
        AsyncWaitComponents6(
            results[0] as Either<TaskError, TaskViewObject>,
            results[1] as Either<EventError, EventViewObject>,
            results[2] as Either<ProfileError, List<ContractorActivity>>,
            results[3] as Either<ProfileError, List<ContractorRegion>>,
            results[4] as Either<ProfileError, List<Pair<ContractorRegion, List<ContractorCity>>>>,
            results[5] as Either<ProfileError, List<ProblemForActionsResult>>,
        )
    }
}
