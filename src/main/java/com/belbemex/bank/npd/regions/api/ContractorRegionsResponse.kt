/*
 * Wraps a list of ContractorRegion items in a single response object.
 */
package com.belbemex.bank.npd.regions.api

import androidx.annotation.Keep

@Keep
data class ContractorRegionsResponse(
    val items: List<ContractorRegion>
)
