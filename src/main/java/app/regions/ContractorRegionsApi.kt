/*
 * Retrofit declarations for reading the contractor's regions and updating the contractor profile,
 * each posted as a JSON-RPC call whose failure comes back as the Left of an Either holding a
 * ProfileError.
 */
package app.regions

import com.belbemex.bank.npd.common.api.PaginationRequest
import com.belbemex.bank.npd.common.api.PaginationScrollParam
import com.belbemex.bank.npd.profile.api.ProfileError
import com.belbemex.bank.npd.profile.api.ProfileResponse
import com.belbemex.bank.npd.regions.api.ContractorRegionsResponse
import com.belbemex.bank.npd.regions.api.UpdateContractorRegionsRequest
import arrow.core.Either
import retrofit2.http.Body
import retrofit2.http.POST
import npd.rpc.RpcMethod

interface ContractorRegionsApi {

    /**
     * Callers that pass no argument send a PaginationRequest built from fixed default values.
     */
    @RpcMethod("get_npd_regions")
    @POST("api/v1/npd/mobile/jsonrpc/get_npd_regions")
    suspend fun getPersonRegions(@Body params: PaginationRequest = PaginationRequest(null, PaginationScrollParam(0, 300, true))): Either<ProfileError, ContractorRegionsResponse>

    @RpcMethod("update_contractor_profile")
    @POST("api/v1/npd/mobile/jsonrpc/update_contractor_profile")
    suspend fun updateContractorProfile(@Body params: UpdateContractorRegionsRequest): Either<ProfileError, ProfileResponse>
}
