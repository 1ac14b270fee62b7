/*
 * Closed set of errors implementing BaseError, made of three singleton objects, each annotated
 * with a fixed RpcError code, plus UnknownError, which holds a list.
 */
package com.belbemex.bank.npd.core.network

import androidx.annotation.Keep
import com.belbemex.bank.npd.core.network.error.ServiceError
import errors.BaseError
import rpc.RpcError

sealed class DefaultError : BaseError {

    @RpcError(rpcCode = 495)
    @Keep
    object CertificateChanged : DefaultError()

    @RpcError(rpcCode = 503)
    @Keep
    object NoInternetConnection : DefaultError()

    @RpcError(rpcCode = 319)
    @Keep
    object ServerUnavailable : DefaultError()

    /**
     * Marked with errorList instead of a code, and its list defaults to empty.
     */
    @RpcError(errorList = true)
    @Keep
    data class UnknownError(val errors: List<ServiceError> = emptyList()) : DefaultError()
}
