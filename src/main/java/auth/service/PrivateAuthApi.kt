/*
 * Declares the auth RPC calls made on the private path. All three POST to one URL, and the
 * RpcMethod annotation says which RPC runs. Each call suspends and returns Either an AuthError or
 * its typed result.
 */
package auth.service

import com.belbemex.bank.npd.auth.api.AuthError
import com.belbemex.bank.npd.auth.api.RequestOtpPrivateParams
import com.belbemex.bank.npd.auth.api.RequestOtpResult
import com.belbemex.bank.npd.auth.api.SetPinParams
import com.belbemex.bank.npd.auth.api.SetPinResult
import com.belbemex.bank.npd.auth.api.BelbemexSession
import com.belbemex.bank.npd.auth.api.VerifyOtpPrivateParams

import arrow.core.Either

import retrofit2.http.Body
import retrofit2.http.POST

import npd.rpc.RpcMethod

interface PrivateAuthApi {
    /**
     * Only the RpcMethod name tells these calls apart, so it must stay distinct for each method on
     * this path.
     */
    @POST("/api/v1/auth/v3/private")
    @RpcMethod("second_factor_auth")
    suspend fun secondFactorAuth(@Body params: RequestOtpPrivateParams): Either<AuthError, RequestOtpResult>

    @POST("/api/v1/auth/v3/private")
    @RpcMethod("second_factor_verify")
    suspend fun secondFactorVerify(@Body params: VerifyOtpPrivateParams): Either<AuthError, BelbemexSession>

    /**
     * Unlike the other two calls, this one returns a SetPinResult rather than an OTP result or a
     * session.
     */
    @POST("/api/v1/auth/v3/private")
    @RpcMethod("pin_set")
    suspend fun setPin(@Body params: SetPinParams): Either<AuthError, SetPinResult>
}
