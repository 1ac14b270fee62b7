/*
 * Sealed hierarchy of failures for the contractor profile API. Each subtype carries an @RpcError
 * annotation that ties it to an RPC code. Three objects are told apart by RPC code alone. Four
 * share code 6001 with the message "Validation error" and differ only by errorCode, so telling
 * them apart needs the errorCode too.
 */
package com.belbemex.bank.npd.profile.api

import androidx.annotation.Keep
import com.belbemex.bank.npd.core.network.error.ServiceError
import errors.BaseError
import rpc.RpcError

sealed class ProfileError : BaseError {

    @RpcError(rpcCode = 495)
    @Keep
    object CertificateChanged : ProfileError()

    @RpcError(
        rpcCode = 503
    )
    @Keep
    object NoInternetConnection : ProfileError()

    @RpcError(rpcCode = 319)
    @Keep
    object ServerUnavailable : ProfileError()

    /**
     * It collects ServiceError entries and defaults to an empty list, so it can hold no errors at
     * all.
     */
    @RpcError(errorList = true)
    @Keep
    data class UnknownError(
        val errors: List<ServiceError> = listOf()
    ) : ProfileError()

    @RpcError(
        rpcCode = 6001,
        rpcMessage = "Validation error",
        errorCode = "contractor_has_no_tax_moneybox",
        errorMessage = "У исполнителя отсутствует копилка для налогов",
    )
    @Keep
    object MoneyboxNotConnected : ProfileError()

    @RpcError(
        rpcCode = 6001,
        rpcMessage = "Validation error",
        errorCode = "npd_region_not_found",
        errorMessage = "Регион не найден, либо не подходит для НПД"
    )
    @Keep
    object RegionNotFound : ProfileError()

    @RpcError(
        rpcCode = 6001,
        rpcMessage = "Validation error",
        errorCode = "person_activity_not_found",
        errorMessage = "Не удалось найти один или несколько видов деятельности"
    )
    @Keep
    object ActivitiesNotFound : ProfileError()

    @RpcError(
        rpcCode = 6001,
        rpcMessage = "Validation error",
        errorCode = "contractor_profile_not_found",
        errorMessage = "Профиль исполнителя не найден"
    )
    @Keep
    object ContractorProfileNotFound : ProfileError()
}
