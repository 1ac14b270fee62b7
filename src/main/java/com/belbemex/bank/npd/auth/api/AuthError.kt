/*
 * Declares the auth service's error cases, each tagged with RpcError attributes that give its
 * error code, RPC code and messages. Most cases are singleton objects with no data; UserNotFound
 * carries metadata and UnknownError carries a list of ServiceError.
 */
package com.belbemex.bank.npd.auth.api

import androidx.annotation.Keep

import com.belbemex.bank.npd.core.network.error.ServiceError

import errors.BaseError
import rpc.RpcError

/**
 * Sealed, so a when expression over AuthError must cover every case listed here or add an else
 * branch.
 */
sealed class AuthError : BaseError {
    @Keep
    @RpcError(errorCode = "auth_service_error_4000", rpcCode = 6001, rpcMessage = "Validation error", errorMessage = "Bad login/password")
    object WrongLoginPassword : AuthError()

    /**
     * The only case with useMeta set; meta defaults to a fresh UserNotFoundMeta() when not
     * supplied.
     */
    @Keep
    @RpcError(errorCode = "auth_service_error_4300", rpcCode = 6001, rpcMessage = "Validation error", errorMessage = "User not found", useMeta = true)
    data class UserNotFound(
        val meta: UserNotFoundMeta = UserNotFoundMeta(),
    ) : AuthError()

    @Keep
    @RpcError(errorCode = "auth_service_error_4003", rpcCode = 6001, rpcMessage = "Validation error", errorMessage = "Wrong refresh token/pin")
    object WrongPin : AuthError()

    @Keep
    @RpcError(errorCode = "auth_service_error_4004", rpcCode = 6001, rpcMessage = "Validation error", errorMessage = "Verification failed. OTP-token was destroyed")
    object OtpTokenDestroyed : AuthError()

    @Keep
    @RpcError(errorCode = "auth_service_error_4101", rpcCode = 6001, rpcMessage = "Validation error", errorMessage = "Token expired or not exists")
    object TokenExpired : AuthError()

    /**
     * Shares errorCode auth_service_error_4000 and rpcCode 6001 with WrongLoginPassword; only
     * errorMessage tells the two apart.
     */
    @Keep
    @RpcError(errorCode = "auth_service_error_4000", rpcCode = 6001, rpcMessage = "Validation error", errorMessage = "Too many constraints")
    object Constraints : AuthError()

    @Keep
    @RpcError(errorCode = "auth_service_error_4202", rpcCode = 6001, rpcMessage = "Validation error", errorMessage = "Soft forbidden")
    object SoftwareForbidden : AuthError()

    /**
     * Shares errorCode auth_service_error_4004 and rpcCode 6001 with OtpTokenDestroyed; the two
     * differ only in errorMessage.
     */
    @Keep
    @RpcError(errorCode = "auth_service_error_4004", rpcCode = 6001, rpcMessage = "Validation error", errorMessage = "Verification failed. Try again")
    object WrongPassword : AuthError()

    /**
     * This case and the next two differ from each other only by rpcCode and rpcMessage.
     */
    @Keep
    @RpcError(errorCode = "", rpcCode = 4004, rpcMessage = "Authentication step failed", errorMessage = "")
    object AuthStepFailed : AuthError()

    @Keep
    @RpcError(errorCode = "", rpcCode = 4005, rpcMessage = "Invalid authentication method", errorMessage = "")
    object InvalidAuthMethod : AuthError()

    @Keep
    @RpcError(errorCode = "", rpcCode = 4001, rpcMessage = "No valid channel to set", errorMessage = "")
    object BadChannel : AuthError()

    /**
     * This case and the next two set only rpcCode: 319, 503 and 495 respectively.
     */
    @Keep
    @RpcError(rpcCode = 319)
    object ServerUnavailable : AuthError()

    @Keep
    @RpcError(rpcCode = 503)
    object NoInternetConnection : AuthError()

    @Keep
    @RpcError(rpcCode = 495)
    object CertificateChanged : AuthError()

    /**
     * Tagged with errorList rather than a code; errors defaults to an empty list.
     */
    @Keep
    @RpcError(errorList = true)
    data class UnknownError(val errors: List<ServiceError> = emptyList()) : AuthError()
}
