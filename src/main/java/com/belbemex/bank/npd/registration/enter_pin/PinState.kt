package com.belbemex.bank.npd.registration.enter_pin

import com.belbemex.bank.npd.auth.api.AuthError
import errors.BaseError

sealed class PinState {

    data class DataReceived(val enterPinData: EnterPinData) : PinState()

    data class Error(val serverError: AuthError, val isLogout: Boolean) : PinState()

    data object BiometricError : PinState()

    /**
     * Both success states extend this, so one branch can read isRegistration and isRestricted.
     */
    sealed class SetPinResult : PinState() {

        abstract val isRegistration: Boolean

        abstract val isRestricted: Boolean
    }

    data class SetPinSuccess(override val isRegistration: Boolean, override val isRestricted: Boolean) : SetPinResult()

    /**
     * SetPinError extends PinState directly, so it is never matched as a SetPinResult.
     */
    data class SetPinError(val error: BaseError) : PinState()

    data class VerifyPinSuccess(override val isRegistration: Boolean, override val isRestricted: Boolean) : SetPinResult()
}
