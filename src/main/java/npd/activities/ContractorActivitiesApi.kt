/*
 * Declares two JSON-RPC calls for reading and updating a contractor's activities. Each is a
 * suspend POST whose body is the request object and whose result is either a ProfileError or the
 * decoded response.
 */
package npd.activities

import com.belbemex.bank.npd.activities.api.ContractorActivitiesResponse
import com.belbemex.bank.npd.activities.api.UpdateContractorActivitiesRequest
import com.belbemex.bank.npd.common.api.PaginationRequest
import com.belbemex.bank.npd.common.api.PaginationScrollParam
import com.belbemex.bank.npd.profile.api.ProfileError
import com.belbemex.bank.npd.profile.api.ProfileResponse

import arrow.core.Either

import npd.rpc.RpcMethod

import retrofit2.http.Body
import retrofit2.http.POST

interface ContractorActivitiesApi {
    @RpcMethod("get_person_activities")
    @POST("api/v1/npd/mobile/jsonrpc/get_person_activities")
    suspend fun getPersonActivities(
        @Body
        params: PaginationRequest = PaginationRequest(
            null,
            paginationScroll = PaginationScrollParam(
                offset = 0,
                limit = 500,
                true,
            ),
        ),
    ): Either<ProfileError, ContractorActivitiesResponse>

    @RpcMethod("update_contractor_profile")
    @POST("api/v1/npd/mobile/jsonrpc/update_contractor_profile")
    suspend fun updateContractorProfile(
        @Body
        params: UpdateContractorActivitiesRequest,
    ): Either<ProfileError, ProfileResponse>
}
