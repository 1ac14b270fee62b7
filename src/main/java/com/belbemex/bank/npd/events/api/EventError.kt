/*
 * Defines a closed set of event errors, each tied to an RPC code through @RpcError, so a when over
 * EventError must handle all five cases.
 */
package com.belbemex.bank.npd.events.api

import androidx.annotation.Keep
import com.belbemex.bank.npd.core.network.error.ServiceError
import errors.BaseError
import rpc.RpcError

sealed class EventError : BaseError {

    @RpcError(rpcCode = 495)
    @Keep
    object CertificateChanged : EventError()

    @RpcError(rpcCode = 319)
    @Keep
    object ServerUnavailable : EventError()

    @RpcError(rpcCode = 503)
    @Keep
    object NoInternetConnection : EventError()

    /**
     * EventNotFound pairs code 6001 with a fixed RPC message, user message and error code.
     */
    @Keep
    @RpcError(
        rpcCode = 6001,
        rpcMessage = "Validation error",
        errorMessage = "Событие не найдено",
        errorCode = "feed_event_not_found",
    )
    object EventNotFound : EventError()

    @Keep
    @RpcError(errorList = true)
    data class UnknownError(
        val errors: List<ServiceError> = emptyList()
    ) : EventError()
}
