/*
 * Lists the outcomes the view model reports to the screen: code data arrived, verification
 * succeeded with registration status and stage, or an AuthError came back.
 */
package com.belbemex.bank.npd.registration.otp

import com.belbemex.bank.npd.auth.api.AuthError
import com.belbemex.bank.npd.registration.RegistrationStage

sealed class OtpVerifyState {
    data class OtpDataReceived(val otpData: OtpData) : OtpVerifyState()

    data class OtpVerifySuccess(
        val isUserRegistered: Boolean,
        val registrationStage: RegistrationStage?,
    ) : OtpVerifyState()

    /**
     * A Constraints error here leads to navigation, while any other error leads to a message.
     */
    data class Error(val serverError: AuthError) : OtpVerifyState()
}
