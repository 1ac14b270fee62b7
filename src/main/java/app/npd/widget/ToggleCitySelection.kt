/*
 * Toggles one city. A selected city is removed; otherwise cities from other regions are dropped
 * before the city is added, so the selection stays within a single region.
 */
package app.npd.widget

import com.belbemex.bank.npd.cities.api.ContractorCity

internal class ToggleCitySelection(
    private val selected: MutableCollection<ContractorCity>,
    private val city: ContractorCity
) {
    fun toggleCity() {
        if (city in selected) {
            selected.remove(city)
        } else {
            selected.removeIf { it.regionId != city.regionId }
            selected.add(city)
        }
    }
}
