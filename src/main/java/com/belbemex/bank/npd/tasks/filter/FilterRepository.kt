/*
 * Builds the task filter set and caches the lookup data it needs. Default filters combine the
 * user's profile (region and selected activities) with loaded activity and city lists and the
 * stored price and date preferences. Activity, region and city lists load once through the
 * registration interactor and then live in memory. getCurrentFilters and clearFilters both build
 * from getDefaultFilters and store the result. saveFilters writes only price and date to
 * preferences; the rest is kept in memory only.
 */
package com.belbemex.bank.npd.tasks.filter

import arrow.core.Either
import arrow.core.right
import arrow.core.zip
import com.belbemex.bank.npd.activities.api.ContractorActivity
import com.belbemex.bank.npd.activities.api.ContractorActivityGroup
import com.belbemex.bank.npd.cities.api.ContractorCity
import com.belbemex.bank.npd.profile.api.ProfileError
import com.belbemex.bank.npd.regions.api.ContractorRegion
import kotlin.math.max
import profile.ProfileRepository
import app.registration.RegistrationInteractor
import storage.AppPreferences

class FilterRepository(
    private val registrationInteractor: RegistrationInteractor,
    private val preferences: AppPreferences,
    private val profileRepository: ProfileRepository
) {

    /**
     * Stays null until defaults are built or filters are saved; getCurrentFilters fills it on
     * first use.
     */
    private var currentFilters: ActiveFilters? = null

    /**
     * An empty list means "not loaded yet", so an empty server response is requested again on
     * every call.
     */
    private var activityGroups = listOf<Pair<ContractorActivityGroup, List<ContractorActivity>>>()
    private var activities = listOf<ContractorActivity>()
    private var regions = listOf<ContractorRegion>()
    private var cities = listOf<Pair<ContractorRegion, List<ContractorCity>>>()

    fun saveFilters(newFilters: ActiveFilters) {
        preferences.setPriceTaskFilter(newFilters.userPriceFilter)
        preferences.setDateTaskFilter(newFilters.userDateFilter)
        currentFilters = newFilters
    }

    /**
     * Drops the in-memory filters but keeps saved price and date, because getDefaultFilters reads
     * them back from preferences.
     */
    suspend fun clearFilters(): Either<ProfileError, ActiveFilters> =
        getDefaultFilters()
            .map { filters -> currentFilters = filters; filters }

    suspend fun getCurrentFilters(): Either<ProfileError, ActiveFilters> =
        currentFilters.let {
            if (it != null) it.right()
            else getDefaultFilters()
                .map { filters -> currentFilters = filters; filters }
        }

    /**
     * All three sources are requested before zip, and the first Left among them becomes the
     * result.
     */
    suspend fun getDefaultFilters(): Either<ProfileError, ActiveFilters> =
        profileRepository.fetchProfile().zip(
            getOrLoadActivities(),
            getOrLoadCities(),
        ) { profileLoaded, loadedActivityGroups, loadedCities ->
            val selectedActivities = profileLoaded.activities.mapNotNull { selectedActivity ->
                loadedActivityGroups.firstNotNullOfOrNull { activityGroupPair ->
                    activityGroupPair.second.firstOrNull {
                        // Profile activities are matched by id across all groups; ids with no
                        // loaded match are dropped.
                        it.id == selectedActivity.id
                    }
                }
            }
            // Cities are every loaded city of the profile region, or empty when the region is null
            // or not among the loaded regions.
            ActiveFilters.default.copy(
                region = profileLoaded.region,
                cities = profileLoaded.region
                    ?.let { loadedRegion -> loadedCities.firstOrNull { it.first.id == loadedRegion.id } }
                    ?.let { currentRegionAndCities -> currentRegionAndCities.second }
                    ?: emptyList(),
                activities = selectedActivities,
                userPriceFilter = preferences.priceTaskFilter,
                userDateFilter = preferences.dateTaskFilter
            ).apply {
                // Side effect: the built filters also become the shared default.
                ActiveFilters.updateDefault(this)
            }
        }

    suspend fun getOrLoadActivities():
            Either<ProfileError, List<Pair<ContractorActivityGroup, List<ContractorActivity>>>> =
        if (activityGroups.isNotEmpty()) activityGroups.right()
        else {
            val loadedActivities = getOrLoadActivitiesList()
            // Example: "Painting walls (Repair)" goes to group "Repair" and is renamed "Painting
            // walls". A name without '(' uses its whole lowercased text as the group key.
            if (loadedActivities is Either.Right) {
                // Activities are grouped by the text in parentheses; each one keeps the text before the last '('
                loadedActivities.value
                    .groupBy { contractorActivity ->
                        contractorActivity.name.substringAfter('(').substringBefore(')').trim().lowercase()
                    }
                    .toList().mapIndexed { index, (groupName, currentActivities) ->
                        ContractorActivityGroup(
                            index,
                            groupName.replaceFirstChar { c -> c.uppercase() }
                        ) to currentActivities.map { contractorActivity ->
                            contractorActivity.groupId = index
                            // Keeps text before the last '('. With no '(', indexOfLast gives -1,
                            // max turns it into 0 and the name becomes empty. The filter below
                            // then drops it. These objects are the same ones held in the
                            // activities cache, so that cache also sees the new names and group
                            // ids.
                            contractorActivity.name =
                                contractorActivity.name.take(
                                    max(
                                        contractorActivity.name.indexOfLast { c -> c == '(' },
                                        0
                                    ))
                                    .trim().lowercase()
                                    .replaceFirstChar { c -> c.uppercase() }
                            // Group ids are assigned in first-seen order before the groups are
                            // sorted by name, so an id does not match the sorted position.
                            contractorActivity
                        }.filter { contractorActivity -> contractorActivity.name.isNotBlank() }
                            .sortedBy { contractorActivity -> contractorActivity.name }
                    }.sortedBy { it.first.name }
                    .also { activityGroups = it }
                    .right()
            } else loadedActivities as Either.Left<ProfileError>
        }

    /**
     * A failed load leaves the cache empty, so the next call tries again.
     */
    suspend fun getOrLoadActivitiesList(): Either<ProfileError, List<ContractorActivity>> =
        if (activities.isNotEmpty()) activities.right()
        else registrationInteractor.getActivities()
            .map {
                activities = it
                it
            }

    /**
     * Only regions that have at least one city appear in the result. A city whose regionId matches
     * no loaded region throws outside the Either, instead of returning a Left.
     */
    suspend fun getOrLoadCities(): Either<ProfileError, List<Pair<ContractorRegion, List<ContractorCity>>>> =
        if (cities.isNotEmpty()) cities.right()
        else getOrLoadRegions().zip(registrationInteractor.getCities()) { loadedRegions, loadedCities ->
            loadedCities.groupBy { contractorCity -> contractorCity.regionId }
                .toList().map { (regionId, currentCities) ->
                    (loadedRegions.find { loadedRegion -> loadedRegion.id == regionId }
                        ?: throw RuntimeException("Не нашли регион с id $regionId")) to
                            currentCities.sortedBy { contractorCity -> contractorCity.name }
                }
                .sortedBy { it.first.name }
                .apply { cities = this }
        }

    /**
     * Same caching rule as the activity list: the value is stored only on Right.
     */
    suspend fun getOrLoadRegions(): Either<ProfileError, List<ContractorRegion>> =
        if (regions.isNotEmpty()) regions.right()
        else registrationInteractor.getRegions()
            .map {
                regions = it
                it
            }
}
