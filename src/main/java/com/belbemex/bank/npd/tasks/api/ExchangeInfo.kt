/*
 * Groups contact details, an optional date range, and the city, region and activity; startDate and
 * endDate may be null, so either bound can be missing.
 */
package com.belbemex.bank.npd.tasks.api

import androidx.annotation.Keep
import com.belbemex.bank.npd.activities.api.ContractorActivity
import com.belbemex.bank.npd.cities.api.ContractorCity
import com.belbemex.bank.npd.regions.api.ContractorRegion
import java.util.Date

@Keep
data class ExchangeInfo(

    val contact: String,

    val startDate: Date?,

    val endDate: Date?,

    val contactName: String,

    val city: ContractorCity,

    val region: ContractorRegion,

    val activity: ContractorActivity
)
