/*
 * Holds a task filter's editable values as Compose snapshot state. Each property starts from its
 * constructor argument. A composable that reads a property recomposes when a different value is
 * assigned to it.
 */
package taskfilter

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.belbemex.bank.npd.activities.api.ContractorActivity
import com.belbemex.bank.npd.cities.api.ContractorCity
import com.belbemex.bank.npd.regions.api.ContractorRegion
import com.belbemex.bank.npd.tasks.filter.DateTaskFilter
import com.belbemex.bank.npd.tasks.filter.PriceTaskFilter

class FilterState(
    userPriceFilter: PriceTaskFilter?,
    userDateFilter: DateTaskFilter?,
    initialPriceSelectedIds: Set<String>,
    initialDateSelectedIds: Set<String>,
    initialActivities: List<ContractorActivity>,
    initialRegion: ContractorRegion?,
    initialCities: List<ContractorCity>
) {
    var priceFilter by mutableStateOf(userPriceFilter)
    var dateFilter by mutableStateOf(userDateFilter)
    var priceSelectedIds by mutableStateOf(initialPriceSelectedIds)
    var dateSelectedIds by mutableStateOf(initialDateSelectedIds)
    var activities by mutableStateOf(initialActivities)
    var region by mutableStateOf(initialRegion)
    var cities by mutableStateOf(initialCities)
    /**
     * Starts from the same initialCities list as cities but has its own state holder, so assigning
     * either property leaves the other unchanged.
     */
    var regionCities by mutableStateOf(initialCities)
}
