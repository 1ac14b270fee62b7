/*
 * Either carries a contractor's passport and registration details or is the single empty object,
 * and the sealed base lets a `when` cover both cases.
 */
package app.moneybox

import com.belbemex.bank.npd.profile.api.PassportCountry

sealed class ContractorDataState {
    data class ContractorDataPresent(
        val birthDate: String,
        val birthPlace: String,
        val passportCountry: PassportCountry,
        val passportSeries: String,
        val passportNumber: String,
        val passportIssueAt: String,
        val registrationAddress: String,
    ) : ContractorDataState()

    object ContractorDataEmpty : ContractorDataState()
}
