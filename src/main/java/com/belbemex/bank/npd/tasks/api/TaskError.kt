/*
 * Defines the closed set of errors that task operations can report. Each subtype carries an
 * RpcError annotation with its RPC code and, for validation failures, an error code and message.
 * Every subtype is also marked Keep so that code shrinking does not strip or rename it.
 * UnknownError covers anything else and holds the raw list of service errors.
 */
package com.belbemex.bank.npd.tasks.api

import androidx.annotation.Keep

import com.belbemex.bank.npd.core.network.error.ServiceError

import errors.BaseError
import rpc.RpcError

/**
 * Because the class is sealed, every subtype is declared here, so a `when` over TaskError can be
 * exhaustive without an else branch.
 */
sealed class TaskError : BaseError {
    /**
     * The four validation errors and the two receipt errors share rpcCode 6001 and "Validation
     * error", so only errorCode tells them apart, and a new one needs its own errorCode.
     */
    @Keep
    @RpcError(rpcMessage = "Validation error", rpcCode = 6001, errorCode = "no_npd_status", errorMessage = "\u041d\u0435 \u044f\u0432\u043b\u044f\u0435\u0442\u0441\u044f \u041d\u041f \u041d\u041f\u0414")
    object NoNpdStatus : TaskError()

    @Keep
    @RpcError(rpcMessage = "Validation error", rpcCode = 6001, errorCode = "nalogru_permissions_required", errorMessage = "\u041e\u0442\u0441\u0443\u0442\u0441\u0442\u0432\u0443\u044e\u0442 \u0440\u0430\u0437\u0440\u0435\u0448\u0435\u043d\u0438\u044f (\u043f\u0440\u0430\u0432\u0430) \u043d\u0430 \u0440\u0430\u0431\u043e\u0442\u0443 \u0441 \u0424\u041d\u0421")
    object NalogPermissionNotGranted : TaskError()

    @Keep
    @RpcError(rpcMessage = "Validation error", rpcCode = 6001, errorCode = "contractor_task_not_found", errorMessage = "\u0417\u0430\u0434\u0430\u043d\u0438\u0435 \u043d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d\u043e")
    object ContractorTaskNotFound : TaskError()

    @Keep
    @RpcError(rpcMessage = "Validation error", rpcCode = 6001, errorCode = "contractor_has_no_bank_credential_error", errorMessage = "\u0423 \u0438\u0441\u043f\u043e\u043b\u043d\u0438\u0442\u0435\u043b\u044f \u043e\u0442\u0441\u0443\u0442\u0441\u0442\u0432\u0443\u044e\u0442 \u0431\u0430\u043d\u043a\u043e\u0432\u0441\u043a\u0438\u0435 \u0440\u0435\u043a\u0432\u0438\u0437\u0438\u0442\u044b")
    object BankRequisitesNotSet : TaskError()

    /**
     * These three give only a numeric rpcCode, with no errorCode or message.
     */
    @Keep
    @RpcError(rpcCode = 503)
    object NoInternetConnection : TaskError()

    @Keep
    @RpcError(rpcCode = 319)
    object ServerUnavailable : TaskError()

    @Keep
    @RpcError(rpcCode = 495)
    object CertificateChanged : TaskError()

    @Keep
    @RpcError(rpcMessage = "Validation error", rpcCode = 6001, errorCode = "receipt_not_found", errorMessage = "\u0427\u0435\u043a \u043d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d")
    object ReceiptNotFound : TaskError()

    @Keep
    @RpcError(rpcMessage = "Validation error", rpcCode = 6001, errorCode = "receipt_already_cancelled", errorMessage = "\u0427\u0435\u043a \u0443\u0436\u0435 \u043e\u0442\u043c\u0435\u043d\u0435\u043d")
    object ReceiptAlreadyCancelled : TaskError()

    /**
     * It defaults to an empty list, so UnknownError() is valid when the service sent no details.
     */
    @Keep
    @RpcError(errorList = true)
    data class UnknownError(val errors: List<ServiceError> = emptyList()) : TaskError()
}
