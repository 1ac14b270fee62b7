/*
 * Loads the region and activity lists in parallel and saves a chosen region with its activities,
 * reporting every outcome as an event on one shared flow. onLoadData emits data only when both
 * loads succeed, otherwise an error. onSaveRegionAndWorkKind updates the region first and the
 * activities second, in sequence, and skips the second update when the first fails.
 */
package zennonor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.registration.RegistrationInteractor
import com.belbemex.bank.npd.activities.api.ContractorActivity
import com.belbemex.bank.npd.regions.api.ContractorRegion
import com.belbemex.bank.npd.registration.zennonor.RegionActivitiesData
import com.belbemex.bank.npd.tasks.filter.FilterRepository
import arrow.core.Either
import either.exhaustive
import either.toNonEmptyList
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

internal class RegionActivitiesViewModel(
    private val registrationInteractor: RegistrationInteractor,
    val filterRepository: FilterRepository
) : ViewModel() {

    /**
     * With replay of 1, a collector that subscribes after an emit still receives the latest event;
     * with no extra buffer and DROP_OLDEST, emit never suspends, and each new event replaces the
     * replayed one.
     */
    val events = MutableSharedFlow<RegionActivitiesEvent>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    fun onLoadData() {
        viewModelScope.launch {
            // Both loads start before either is awaited, so they run concurrently within this
            // coroutine.
            val deferredRegions = async { filterRepository.getOrLoadCities() }
            val deferredActivities = async { filterRepository.getOrLoadActivities() }
            val eitherRegions = deferredRegions.await()
            val eitherActivities = deferredActivities.await()
            if (eitherRegions is Either.Right && eitherActivities is Either.Right) {
                val data = RegionActivitiesData(
                    regions = eitherRegions.value,
                    activities = eitherActivities.value
                )
                events.emit(RegionActivitiesEvent.DataReceived(data))
            } else if (eitherRegions is Either.Left) {
                events.emit(RegionActivitiesEvent.Error(eitherRegions.value))
            } else if (eitherActivities is Either.Left) {
                events.emit(RegionActivitiesEvent.Error(eitherActivities.value))
            }
        }
    }

    fun onSaveRegionAndWorkKind(region: ContractorRegion, activities: List<ContractorActivity>) {
        viewModelScope.launch {
            val activityIds = activities.map { it.id }.toNonEmptyList()
            val eitherRegionId = registrationInteractor.updateRegions(region.id)
            // A failed region update is passed through as the result, so the single when below
            // reports either failure as ProfileSaveError.
            val eitherActivity = if (eitherRegionId is Either.Right) {
                registrationInteractor.updateActivities(activityIds)
            } else {
                eitherRegionId
            }
            // Success emits ProfileSaved.
            when (eitherActivity) {
                is Either.Right -> events.emit(RegionActivitiesEvent.ProfileSaved)
                is Either.Left -> events.emit(RegionActivitiesEvent.ProfileSaveError(eitherActivity.value))
            }.exhaustive
        }
    }
}
