/*
 * Exposes the profile and contractor endpoints of ProfileApi as suspend functions returning Arrow
 * Either values, with the error on the Left and data on the Right. Most methods pass the call
 * straight through. The repository's own work is building request objects from plain arguments
 * and, for passport data, turning the raw response into a ContractorDataState. It keeps no state
 * beyond the injected ProfileApi, so calls need no particular order.
 */
package profile

import app.moneybox.ContractorDataState
import app.moneybox.ContractorDataState.ContractorDataEmpty
import app.moneybox.ContractorDataState.ContractorDataPresent
import app.moneybox.ProfileApi
import com.belbemex.bank.npd.activities.api.ContractorActivity
import com.belbemex.bank.npd.core.network.ApiError
import com.belbemex.bank.npd.core.network.DefaultError
import com.belbemex.bank.npd.profile.api.ActionsForChecking
import com.belbemex.bank.npd.profile.api.BankCredential
import com.belbemex.bank.npd.profile.api.BankRequest
import com.belbemex.bank.npd.profile.api.BankResponse
import com.belbemex.bank.npd.profile.api.EnableMoneyboxError
import com.belbemex.bank.npd.profile.api.FeedbackParams
import com.belbemex.bank.npd.profile.api.GetMoneyboxCashResponse
import com.belbemex.bank.npd.profile.api.PassportCountry
import com.belbemex.bank.npd.profile.api.PassportData
import com.belbemex.bank.npd.profile.api.ProblemForActionsResult
import com.belbemex.bank.npd.profile.api.ProblemsForActionsRequest
import com.belbemex.bank.npd.profile.api.ProfileError
import com.belbemex.bank.npd.profile.api.ProfileResponse
import com.belbemex.bank.npd.profile.api.TaxPayerAccountStatusResponse
import com.belbemex.bank.npd.profile.api.UpdateContractorProfileRequest
import com.belbemex.bank.npd.profile.api.UpdatePassportDataRequest
import com.belbemex.bank.npd.profile.api.UpdateRequisitesRequest
import com.belbemex.bank.npd.regions.api.ContractorRegion
import arrow.core.Either
import arrow.core.toNonEmptyListOrNull

class ProfileRepository(private val profileApi: ProfileApi) {

  /**
   * Returns the profile exactly as ProfileApi gives it, with no mapping or caching.
   */
  suspend fun fetchProfile(): Either<ProfileError, ProfileResponse> {
    return profileApi.getProfile()
  }

  /**
   * Checks only the exchange-task assignment action, whereas fetchProblemsForActions sends null in
   * place of an action list.
   */
  suspend fun fetchProblemsForExchangeTask(): Either<ProfileError, List<ProblemForActionsResult>> {
    return profileApi.getProblemsForActions(
      ProblemsForActionsRequest(listOf(ActionsForChecking.EXCHANGE_TASK_ASSIGN))
    )
  }

  suspend fun fetchTaxPayerAccountStatus(): Either<DefaultError, TaxPayerAccountStatusResponse> {
    return profileApi.getTaxPayerAccountStatus()
  }

  suspend fun sendFeedback(feedback: String): Either<DefaultError, Boolean> {
    return profileApi.giveFeedback(FeedbackParams(feedback))
  }

  suspend fun fetchMoneyboxCash(): Either<ProfileError, GetMoneyboxCashResponse> {
    return profileApi.getTaxMoneyboxCash()
  }

  suspend fun fetchProblemsForActions(): Either<ProfileError, List<ProblemForActionsResult>> {
    return profileApi.getProblemsForActions(ProblemsForActionsRequest(null))
  }

  suspend fun updateContractorProfile(
      region: ContractorRegion?,
      activities: List<ContractorActivity>?
  ): Either<ProfileError, ProfileResponse> {
    // Both arguments are optional: a null region sends a null region id, and a null activity list
    // sends null activity ids.
    val regionId = region?.id
    val activityIds = activities?.map { it.id }
    // toNonEmptyListOrNull turns an empty activity list into null as well, so an empty selection
    // and a missing one build the same request; for example, both emptyList() and null give null
    // activity ids.
    return profileApi.updateContractorProfile(
      UpdateContractorProfileRequest(regionId, activityIds?.toNonEmptyListOrNull()))
  }

  suspend fun updateRequisites(
      bik: String,
      account: String
  ): Either<ProfileError, ProfileResponse> {
    // Wraps bik and account in a BankCredential and sends the strings as given, with no format
    // checks here.
    return profileApi.updateContractorBankData(
      UpdateRequisitesRequest(BankCredential(bik, account))
    )
  }

  /**
   * Sends only the bik and returns tipBank's BankResponse, failing with ApiError rather than
   * ProfileError.
   */
  suspend fun checkBank(bik: String): Either<ApiError, BankResponse> {
    return profileApi.tipBank(BankRequest(bik))
  }

  /**
   * Failures here are typed EnableMoneyboxError, unlike the other profile updates, which fail with
   * ProfileError.
   */
  suspend fun updatePassportData(passportData: PassportData): Either<EnableMoneyboxError, PassportData> {
      return profileApi.updateContractorPassportData(
          UpdatePassportDataRequest(passportData)
      )
  }

  // Blank passport data maps to the empty state; missing fields become empty strings.
  suspend fun getPassportData(): Either<ProfileError, ContractorDataState> {
    // A Left is rebuilt as a new Left holding the same error, because the Right type changes from
    // the raw response to ContractorDataState.
    return when (val response = profileApi.getPassportData()) {
      is Either.Left -> Either.Left(response.value)
      is Either.Right -> {
        // Emptiness depends on isComplete of the whole response. A response with any field but
        // passportCountry null yields ContractorDataEmpty, and a missing passportCountry becomes
        // PassportCountry.russia.
        val passportData = if (response.value.isComplete) ContractorDataPresent(
          birthDate = response.value.birthDate ?: String(),
          birthPlace = response.value.birthPlace ?: String(),
          passportCountry = response.value.passportCountry ?: PassportCountry.russia,
          passportSeries = response.value.passportSeries ?: String(),
          passportNumber = response.value.passportNumber ?: String(),
          passportIssueAt = response.value.passportIssueAt ?: String(),
          registrationAddress = response.value.registrationAddress ?: String(),
        ) else null
        // The null check picks the state: complete data gives the built ContractorDataPresent, and
        // anything else gives the ContractorDataEmpty object.
        Either.Right(
          value = if (passportData != null) passportData else ContractorDataEmpty
        )
      }
    }
  }
}
