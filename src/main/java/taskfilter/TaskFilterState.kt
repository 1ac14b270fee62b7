/*
 * Models the outcomes of loading the filter screen as a sealed hierarchy, which lets the screen's
 * when over it be exhaustive without an else branch: two error variants that each carry a
 * ProfileError, and one success variant with the data needed to render the filters.
 */
package taskfilter

import com.belbemex.bank.npd.activities.api.ContractorActivity
import com.belbemex.bank.npd.activities.api.ContractorActivityGroup
import com.belbemex.bank.npd.cities.api.ContractorCity
import com.belbemex.bank.npd.profile.api.ProfileError
import com.belbemex.bank.npd.regions.api.ContractorRegion
import com.belbemex.bank.npd.tasks.filter.ActiveFilters

sealed class TaskFilterState {

    data class ProfileLoadError(val error: ProfileError) : TaskFilterState()

    data class FilterError(val error: ProfileError) : TaskFilterState()

    /**
     * Activities and cities are pairs of a parent (group or region) with its children, so the
     * content can render them in grouped sections.
     */
    data class FiltersObtained(
        val currentFilters: ActiveFilters,
        val activities: List<Pair<ContractorActivityGroup, List<ContractorActivity>>>,
        val cities: List<Pair<ContractorRegion, List<ContractorCity>>>
    ) : TaskFilterState()
}
