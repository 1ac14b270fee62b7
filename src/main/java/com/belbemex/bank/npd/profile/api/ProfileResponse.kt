/*
 * Contractor profile data as returned by the service. The identity fields, phone, flags and
 * activities list are non-null. The name parts, bank details and region may be null.
 */
package com.belbemex.bank.npd.profile.api

import androidx.annotation.Keep
import com.belbemex.bank.npd.activities.api.ContractorActivity
import com.belbemex.bank.npd.regions.api.ContractorRegion

@Keep
data class ProfileResponse(
    val id: String,
    val inn: String,
    val phone: String,
    val registered: Boolean,
    val hasNpdStatus: Boolean,
    val grantNalogruPermissions: Boolean,
    val firstName: String?,
    val lastName: String?,
    val patronymic: String?,
    val bankCode: String?,
    val bankAccount: String?,
    val moneyboxEnabled: Boolean,
    val activities: List<ContractorActivity>,
    val region: ContractorRegion?
)
