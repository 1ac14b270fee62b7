/*
 * Retrofit interface for the registration JSON-RPC calls. Each method carries its RPC name in
 * RpcMethod and posts its body to a matching path. Each call suspends and returns Either, with
 * RegistrationError on the left for failures and the typed result on the right.
 */
package registration.di

import com.belbemex.bank.npd.profile.api.ProfileResponse
import com.belbemex.bank.npd.registration.api.CheckNalogruParams
import com.belbemex.bank.npd.registration.api.CheckNalogruResult
import com.belbemex.bank.npd.registration.api.FinishRegistrationParams
import com.belbemex.bank.npd.registration.api.InnParams
import com.belbemex.bank.npd.registration.api.RegistrationError
import com.belbemex.bank.npd.registration.api.StartRegistrationResult
import arrow.core.Either
import npd.rpc.RpcMethod
import jsonrpc.EmptyParams
import retrofit2.http.Body
import retrofit2.http.POST

interface RegistrationApi {

    /**
     * The RpcMethod name matches the last segment of the POST path, as it does for each method
     * here.
     */
    @RpcMethod("start_registration")
    @POST("api/v1/npd/mobile/jsonrpc/start_registration")
    suspend fun startRegistration(@Body params: InnParams): Either<RegistrationError, StartRegistrationResult>

    /**
     * EmptyParams is the default, so callers can invoke this with no arguments.
     */
    @RpcMethod("ensure_request_nalogru_permissions")
    @POST("api/v1/npd/mobile/jsonrpc/ensure_request_nalogru_permissions")
    suspend fun renewNalogruPermission(@Body params: EmptyParams = EmptyParams): Either<RegistrationError, CheckNalogruResult>

    /**
     * This path begins with a slash, so Retrofit resolves it from the host root rather than
     * appending it to the base URL's path.
     */
    @RpcMethod("request_nalogru_permissions")
    @POST("/api/v1/npd/mobile/jsonrpc/request_nalogru_permissions")
    suspend fun requestNalogruPermissions(@Body params: CheckNalogruParams): Either<RegistrationError, CheckNalogruResult>

    /**
     * On success this returns the profile rather than a registration-specific result.
     */
    @RpcMethod("finish_registration")
    @POST("api/v1/npd/mobile/jsonrpc/finish_registration")
    suspend fun finishRegistration(@Body params: FinishRegistrationParams): Either<RegistrationError, ProfileResponse>
}
