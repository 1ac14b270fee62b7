/*
 * Bundles regions paired with their cities and activity groups paired with their activities into
 * one value. @Keep stops code shrinking from removing or renaming it.
 */
package com.belbemex.bank.npd.registration.zennonor

import androidx.annotation.Keep
import com.belbemex.bank.npd.activities.api.ContractorActivity
import com.belbemex.bank.npd.activities.api.ContractorActivityGroup
import com.belbemex.bank.npd.cities.api.ContractorCity
import com.belbemex.bank.npd.regions.api.ContractorRegion

@Keep
data class RegionActivitiesData(
    val regions: List<Pair<ContractorRegion, List<ContractorCity>>>,
    val activities: List<Pair<ContractorActivityGroup, List<ContractorActivity>>>
)
