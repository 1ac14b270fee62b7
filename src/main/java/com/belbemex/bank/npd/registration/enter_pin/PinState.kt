/*
 * Models results a PIN screen receives: loaded fingerprint settings, server or biometric failure,
 * and PIN set or verify outcomes. Both success kinds extend PinSuccess, so callers can read
 * isRegistration and isRestricted without knowing which one arrived.
 */
package com.belbemex.bank.npd.registration.enter_pin

import com.belbemex.bank.npd.auth.api.AuthError
import errors.BaseError

sealed class PinState {

    data class DataReceived(val enterPinData: EnterPinData) : PinState()

    data class ServerFailure(val serverError: AuthError, val isLogout: Boolean) : PinState()

    /**
     * As a data object, it gets a readable toString and equality with no fields to compare.
     */
    data object BiometricError : PinState()

    sealed class PinSuccess : PinState() {

        abstract val isRegistration: Boolean

        abstract val isRestricted: Boolean
    }

    data class SetPinSuccess(override val isRegistration: Boolean, override val isRestricted: Boolean) : PinSuccess()

    /**
     * SetPinError extends PinState directly, so it is never matched as a PinSuccess.
     */
    data class SetPinError(val error: BaseError) : PinState()

    data class VerifyPinSuccess(override val isRegistration: Boolean, override val isRestricted: Boolean) : PinSuccess()
}
