/*
 * Sealed set of failures for enabling the moneybox. Each subtype carries an RpcError annotation
 * that links it to a server rpcCode and, for validation cases, to an errorCode string. The fixed
 * cases are singletons, while UnknownError holds the raw ServiceError list. @Keep stops code
 * shrinking from removing or renaming the subtypes.
 */
package com.belbemex.bank.npd.profile.api

import androidx.annotation.Keep
import com.belbemex.bank.npd.core.network.error.ServiceError
import errors.BaseError
import rpc.RpcError

sealed class EnableMoneyboxError : BaseError {
    /**
     * These five validation objects all use rpcCode 6001, so only their errorCode tells them
     * apart.
     */
    @RpcError(errorCode = "contractor_is_not_russian_resident", errorMessage = "Исполнитель не является резидентом РФ", rpcCode = 6001, rpcMessage = "Validation error")
    @Keep
    object ContractorNotRussian : EnableMoneyboxError()

    @RpcError(errorCode = "no_npd_status", errorMessage = "Не является НП НПД", rpcCode = 6001, rpcMessage = "Validation error")
    @Keep
    object NoNpdStatus : EnableMoneyboxError()

    @RpcError(errorCode = "contractor_missing_passport_data", errorMessage = "Отсутствуют паспортные данные исполнителя", rpcCode = 6001, rpcMessage = "Validation error")
    @Keep
    object ContractorNoPassportData : EnableMoneyboxError()

    @RpcError(errorCode = "contractor_fns_full_info_has_not_been_received", errorMessage = "По исполнителю еще не получены данные из ФНС", rpcCode = 6001, rpcMessage = "Validation error")
    @Keep
    object ContractorNoFullInfo : EnableMoneyboxError()

    @RpcError(errorCode = "nalogru_permissions_required", errorMessage = "Отсутствуют разрешения (права) на работу с ФНС", rpcCode = 6001, rpcMessage = "Validation error")
    @Keep
    object NalogPermissionNotGranted : EnableMoneyboxError()

    /**
     * These three give only an rpcCode, with no errorCode or message.
     */
    @RpcError(rpcCode = 319)
    @Keep
    object ServerUnavailable : EnableMoneyboxError()

    @RpcError(rpcCode = 495)
    @Keep
    object CertificateChanged : EnableMoneyboxError()

    @RpcError(rpcCode = 503)
    @Keep
    object NoInternetConnection : EnableMoneyboxError()

    /**
     * errorList = true marks the catch-all case; errors defaults to empty, so UnknownError() holds
     * no entries.
     */
    @RpcError(errorList = true)
    @Keep
    data class UnknownError(
        val errors: List<ServiceError> = emptyList()
    ) : EnableMoneyboxError()
}
