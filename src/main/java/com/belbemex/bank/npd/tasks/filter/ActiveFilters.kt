/*
 * Holds a task filter selection: preset price bands and date ranges, optional custom price and
 * date filters, activities, one region and cities. The companion keeps one shared default that
 * updateDefault replaces as a whole, so every later read of ActiveFilters.default sees the last
 * assignment.
 */
package com.belbemex.bank.npd.tasks.filter

import androidx.annotation.Keep
import com.belbemex.bank.npd.activities.api.ContractorActivity
import com.belbemex.bank.npd.cities.api.ContractorCity
import com.belbemex.bank.npd.regions.api.ContractorRegion

@Keep
data class ActiveFilters(
    val priceFilters: List<PriceTaskFilter>,
    val userPriceFilter: PriceTaskFilter? = null,
    val dateFilters: List<DateTaskFilter>,
    val userDateFilter: DateTaskFilter? = null,
    val activities: List<ContractorActivity>,
    val region: ContractorRegion?,
    val cities: List<ContractorCity>
) {

    companion object {
        /**
         * Starts as five adjacent price bands from 0 to 20000 and nothing else; each band's upper
         * bound equals the next band's lower bound.
         */
        var default: ActiveFilters = ActiveFilters(
            priceFilters = listOf(
                PriceTaskFilter(valueFrom = 0.0, valueTo = 100.0),
                PriceTaskFilter(valueFrom = 100.0, valueTo = 1000.0),
                PriceTaskFilter(valueFrom = 1000.0, valueTo = 5000.0),
                PriceTaskFilter(valueFrom = 5000.0, valueTo = 10000.0),
                PriceTaskFilter(valueFrom = 10000.0, valueTo = 20000.0)
            ),
            userPriceFilter = null,
            dateFilters = emptyList(),
            userDateFilter = null,
            activities = emptyList(),
            region = null,
            cities = emptyList()
        )

        /**
         * The filters built from the profile become the defaults later readers compare with.
         */
        fun updateDefault(filters: ActiveFilters) {
            default = filters
        }
    }
}
