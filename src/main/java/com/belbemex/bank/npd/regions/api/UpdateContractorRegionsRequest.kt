/*
 * Holds a single nullable region id for an update request.
 */
package com.belbemex.bank.npd.regions.api

import androidx.annotation.Keep

@Keep
data class UpdateContractorRegionsRequest(
    val regionId: Int?
)
