/*
 * Declares a Retrofit JSON-RPC call that posts a pagination request and returns either a
 * ProfileError or the contractor cities response.
 */
package cities.client

import com.belbemex.bank.npd.cities.api.ContractorCitiesResponse
import com.belbemex.bank.npd.common.api.PaginationRequest
import com.belbemex.bank.npd.common.api.PaginationScrollParam
import com.belbemex.bank.npd.profile.api.ProfileError
import arrow.core.Either
import npd.rpc.RpcMethod
import retrofit2.http.Body
import retrofit2.http.POST

public interface CitiesApi {

    /**
     * Callers may omit params, which then defaults to null plus PaginationScrollParam(0, 3000,
     * true).
     */
    @RpcMethod("get_cities")
    @POST("api/v1/npd/mobile/jsonrpc/get_cities")
    public suspend fun getCities(
        @Body
        params: PaginationRequest = PaginationRequest(
            null,
            PaginationScrollParam(0, 3000, true)
        )
    ): Either<ProfileError, ContractorCitiesResponse>

}
