/*
 * Passport details in which any field may be null, with a completeness check.
 */
package com.belbemex.bank.npd.profile.api

import androidx.annotation.Keep

@Keep
data class PassportData(
    val birthDate: String?,
    val birthPlace: String?,
    val passportCountry: PassportCountry?,
    val passportSeries: String?,
    val passportNumber: String?,
    val passportIssueAt: String?,
    val registrationAddress: String?
) {
    /**
     * True only when all six fields other than passportCountry are non-null; a null country still
     * passes, and so do empty strings.
     */
    val isComplete: Boolean
        get() = !(birthDate == null || birthPlace == null || passportSeries == null || passportNumber == null || passportIssueAt == null || registrationAddress == null)
}
