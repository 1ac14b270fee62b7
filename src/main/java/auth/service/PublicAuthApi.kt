/*
 * Declares the auth RPC calls made on the public path. Every method POSTs to the same URL, and the
 * RpcMethod annotation picks the RPC. Each method suspends and returns Either an AuthError or a
 * typed result. Three of the five calls yield a BelbemexSession: login, verifyOtp and
 * createSessionByPin.
 */
package auth.service

import com.belbemex.bank.npd.auth.api.AuthError
import com.belbemex.bank.npd.auth.api.CreateSessionByPinParams
import com.belbemex.bank.npd.auth.api.CreateUserByTokenParams
import com.belbemex.bank.npd.auth.api.CreateUserResponse
import com.belbemex.bank.npd.auth.api.LoginPasswordParams
import com.belbemex.bank.npd.auth.api.RequestOtpParams
import com.belbemex.bank.npd.auth.api.RequestOtpResult
import com.belbemex.bank.npd.auth.api.BelbemexSession
import com.belbemex.bank.npd.auth.api.VerifyOtpParams

import arrow.core.Either

import retrofit2.http.Body
import retrofit2.http.POST

import npd.rpc.RpcMethod

interface PublicAuthApi {

    @POST("/api/v1/auth/v3/public")
    @RpcMethod("login")
    suspend fun login(@Body params: LoginPasswordParams): Either<AuthError, BelbemexSession>

    /**
     * This is the only public call whose success is a CreateUserResponse rather than a session or
     * an OTP result.
     */
    @POST("/api/v1/auth/v3/public")
    @RpcMethod("user_create_by_token")
    suspend fun createUserByToken(@Body params: CreateUserByTokenParams): Either<AuthError, CreateUserResponse>

    /**
     * Same RPC name as PrivateAuthApi.secondFactorVerify, but on the public path with public
     * params. Success yields a BelbemexSession.
     */
    @POST("/api/v1/auth/v3/public")
    @RpcMethod("second_factor_verify")
    suspend fun verifyOtp(@Body params: VerifyOtpParams): Either<AuthError, BelbemexSession>

    /**
     * This is one of the three ways to obtain a BelbemexSession on this path, alongside login and
     * verifyOtp.
     */
    @POST("/api/v1/auth/v3/public")
    @RpcMethod("session_create_by_pin")
    suspend fun createSessionByPin(@Body params: CreateSessionByPinParams): Either<AuthError, BelbemexSession>

    /**
     * This shares the second_factor_auth name with PrivateAuthApi.secondFactorAuth. Only the path
     * and the params type differ, and both return RequestOtpResult.
     */
    @POST("/api/v1/auth/v3/public")
    @RpcMethod("second_factor_auth")
    suspend fun requestOtp(@Body params: RequestOtpParams): Either<AuthError, RequestOtpResult>
}
