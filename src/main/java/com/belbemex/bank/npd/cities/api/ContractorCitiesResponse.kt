/*
 * Wraps the list of contractor cities that a cities response returns.
 */
package com.belbemex.bank.npd.cities.api

import androidx.annotation.Keep

@Keep
data class ContractorCitiesResponse(
    val items: List<ContractorCity>,
)
