/*
 * Groups identity and passport fields, with the country defaulting to Russia, plus a check that
 * the text fields hold more than whitespace.
 */
package com.belbemex.bank.npd.registration.moneybox

import androidx.annotation.Keep
import com.belbemex.bank.npd.profile.api.PassportCountry
import java.util.Date

@Keep
data class MoneyboxCredentials(
    val id: String,
    val birthplace: String,
    val birthdate: Date,
    val passportAddress: String,
    val passportDate: Date,
    val passportCountry: PassportCountry = PassportCountry.russia
) {

    /**
     * Tests only the three strings; the dates and country are non-null by type, so they are never
     * checked here.
     */
    fun isNotBlank(): Boolean {
        return id.isNotBlank() && birthplace.isNotBlank() && passportAddress.isNotBlank()
    }
}
