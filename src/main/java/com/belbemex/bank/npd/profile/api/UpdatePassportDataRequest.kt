/*
 * Request body that wraps a single PassportData value for a passport update.
 */
package com.belbemex.bank.npd.profile.api

import androidx.annotation.Keep

@Keep
data class UpdatePassportDataRequest(
    val passportData: PassportData
)
