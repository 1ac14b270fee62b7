/*
 * Holds one task's fields and is marked as a CommonTaskViewObject; all fields but city and region
 * have defaults, and createdAt defaults to the moment the object is built.
 */
package com.belbemex.bank.npd.tasks.api

import androidx.annotation.Keep
import com.belbemex.bank.npd.cities.api.ContractorCity
import com.belbemex.bank.npd.regions.api.ContractorRegion
import java.util.Date

@Keep
data class AvitoTaskViewObject(

    val id: String = "",

    val customerName: String = "",

    val createdAt: Date = Date(),

    val price: Double = 0.0,

    val shortDescription: String = "",

    val description: String = "",

    val contactName: String = "",

    val contact: String = "",

    val city: ContractorCity,

    val region: ContractorRegion

) : CommonTaskViewObject
