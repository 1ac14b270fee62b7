/*
 * Replaces the selection with every city of one region, or clears the selection when it already
 * matches that region by count and regionId.
 */
package app.npd.widget

import com.belbemex.bank.npd.cities.api.ContractorCity
import com.belbemex.bank.npd.regions.api.ContractorRegion

internal class SelectRegionCities(
    private val selected: MutableCollection<ContractorCity>,
    private val region: Pair<ContractorRegion, List<ContractorCity>>
) {
    fun selectCities() {
        if (selected.size == region.second.size) {
            // Only size and regionId are compared, not exact membership. For a region of 3 cities,
            // 3 selected cities from that region are cleared.
            if (selected.isEmpty() || selected.all { it.regionId == region.first.id }) {
                selected.clear()
            } else {
                selected.clear()
                selected.addAll(region.second)
            }
        } else {
            selected.clear()
            selected.addAll(region.second)
        }
    }
}
