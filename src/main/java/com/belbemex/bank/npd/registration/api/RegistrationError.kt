/*
 * A sealed error hierarchy in which each subtype carries an @RpcError annotation with its codes.
 * Three subtypes are objects with only an rpcCode. Three more add rpcMessage, errorCode and
 * errorMessage. UnknownError keeps a list of ServiceError.
 */
package com.belbemex.bank.npd.registration.api

import androidx.annotation.Keep
import com.belbemex.bank.npd.core.network.error.ServiceError
import rpc.RpcError
import errors.BaseError

sealed class RegistrationError : BaseError {

    @Keep
    @RpcError(rpcCode = 503)
    object NoInternetConnection : RegistrationError()

    @Keep
    @RpcError(rpcCode = 319)
    object ServerUnavailable : RegistrationError()

    @Keep
    @RpcError(rpcCode = 495)
    object CertificateChanged : RegistrationError()

    /**
     * NoNpdStatus, NoNalogPermissionRequired and NalogPermissionAlreadyGranted share rpcCode 6001
     * and the same rpcMessage, so only errorCode tells them apart.
     */
    @Keep
    @RpcError(
        rpcCode = 6001, // Validation error
        rpcMessage = "Validation error",
        errorCode = "no_npd_status",
        errorMessage = "Не является НП НПД"
    )
    object NoNpdStatus : RegistrationError()

    @Keep
    @RpcError(
        rpcCode = 6001, // Validation error
        rpcMessage = "Validation error",
        errorCode = "no_nalogru_permissions_required",
        errorMessage = "Вы должны отозвать права для продолжения работы"
    )
    object NoNalogPermissionRequired : RegistrationError()

    @Keep
    @RpcError(
        rpcCode = 6001, // Validation error
        rpcMessage = "Validation error",
        errorCode = "nalogru_permissions_already_granted",
        errorMessage = ""
    )
    object NalogPermissionAlreadyGranted : RegistrationError()

    /**
     * Marked with errorList = true. Because errors defaults to an empty list, UnknownError() can
     * be built without arguments.
     */
    @Keep
    @RpcError(errorList = true)
    data class UnknownError(val errors: List<ServiceError> = emptyList()) : RegistrationError()
}
