/*
 * Declares the Retrofit JSON-RPC calls for the profile, passport, bank requisites, problems,
 * feedback, account status and the tax moneybox. Each suspend method posts its body and returns an
 * Arrow `Either`, with the typed error on the left and the decoded result on the right, so callers
 * branch on failure instead of catching. Methods whose body defaults to a params object can be
 * called with no arguments. Paths that start with a slash resolve against the host root, and the
 * others resolve against the base URL path.
 */
package app.moneybox

import com.belbemex.bank.npd.core.network.ApiError
import com.belbemex.bank.npd.core.network.DefaultError
import com.belbemex.bank.npd.profile.api.BankRequest
import com.belbemex.bank.npd.profile.api.BankResponse
import com.belbemex.bank.npd.profile.api.EnableMoneyboxError
import com.belbemex.bank.npd.profile.api.EnableMoneyboxResponse
import com.belbemex.bank.npd.profile.api.FeedbackParams
import com.belbemex.bank.npd.profile.api.GetMoneyboxCashResponse
import com.belbemex.bank.npd.profile.api.PassportData
import com.belbemex.bank.npd.profile.api.ProblemForActionsResult
import com.belbemex.bank.npd.profile.api.ProblemsForActionsRequest
import com.belbemex.bank.npd.profile.api.ProfileError
import com.belbemex.bank.npd.profile.api.ProfileResponse
import com.belbemex.bank.npd.profile.api.TaxPayerAccountStatusResponse
import com.belbemex.bank.npd.profile.api.UpdateContractorProfileRequest
import com.belbemex.bank.npd.profile.api.UpdatePassportDataRequest
import com.belbemex.bank.npd.profile.api.UpdateRequisitesRequest
import arrow.core.Either
import params.EmptyParams
import npd.rpc.RpcMethod
import retrofit2.http.Body
import retrofit2.http.POST

interface ProfileApi {
    @POST("api/v1/npd/mobile/jsonrpc/get_profile")
    @RpcMethod("get_profile")
    suspend fun getProfile(@Body request: GetProfileParams = GetProfileParams): Either<out ProfileError, ProfileResponse>

    @POST("/api/v1/npd/mobile/jsonrpc/get_contractor_passport_data")
    @RpcMethod("get_contractor_passport_data")
    suspend fun getPassportData(@Body request: EmptyParams = EmptyParams):
            Either<out ProfileError, PassportData>

    @POST("/api/v1/npd/mobile/jsonrpc/update_contractor_passport_data")
    @RpcMethod("update_contractor_passport_data")
    suspend fun updateContractorPassportData(@Body request: UpdatePassportDataRequest):
            Either<out EnableMoneyboxError, PassportData>

    @POST("/api/v1/npd/mobile/jsonrpc/update_contractor_bank_data")
    @RpcMethod("update_contractor_bank_data")
    suspend fun updateContractorBankData(@Body request: UpdateRequisitesRequest):
            Either<out ProfileError, ProfileResponse>

    @POST("api/v1/npd/mobile/jsonrpc/update_contractor_profile")
    @RpcMethod("update_contractor_profile")
    suspend fun updateContractorProfile(@Body params: UpdateContractorProfileRequest):
            Either<out ProfileError, ProfileResponse>

    @POST("api/v1/npd/mobile/jsonrpc/get_problems_for_actions")
    @RpcMethod("get_problems_for_actions")
    suspend fun getProblemsForActions(@Body params: ProblemsForActionsRequest):
            Either<out ProfileError, List<ProblemForActionsResult>>

    @POST("/api/v1/npd/mobile/jsonrpc/get_tax_moneybox")
    @RpcMethod("get_tax_moneybox")
    suspend fun getTaxMoneyboxCash(@Body request: GetTaxMoneyboxParams = GetTaxMoneyboxParams):
            Either<out ProfileError, GetMoneyboxCashResponse>

    @POST("api/v1/npd/mobile/jsonrpc/give_feedback")
    @RpcMethod("give_feedback")
    suspend fun giveFeedback(@Body params: FeedbackParams): Either<out DefaultError, Boolean>

    @POST("api/v1/npd/mobile/jsonrpc/get_taxpayer_account_status")
    @RpcMethod("get_taxpayer_account_status")
    suspend fun getTaxPayerAccountStatus(@Body params: EmptyParams = EmptyParams):
            Either<out DefaultError, TaxPayerAccountStatusResponse>

    @POST("api/v1/npd/mobile/jsonrpc/enable_tax_moneybox")
    @RpcMethod("enable_tax_moneybox")
    suspend fun enableMoneybox(@Body params: EmptyParams = EmptyParams):
            Either<out EnableMoneyboxError, EnableMoneyboxResponse>

    @POST("/api/v1/bobr")
    @RpcMethod("tip_bank")
    suspend fun tipBank(@Body request: BankRequest): Either<ApiError, BankResponse>
}
