package com.belbemex.bank.npd.registration.otp

import com.belbemex.bank.npd.auth.api.AuthError
import com.belbemex.bank.npd.registration.RegistrationStage

sealed class OtpVerifyState {
    class ErrorState(val serverError: AuthError) : OtpVerifyState()
    class OtpDataReceivedState(val otpData: OtpData) : OtpVerifyState()
    /**
     * registrationStage is null when no registration was saved or it started an hour or more ago.
     */
    class VerifySuccessState(val userRegistered: Boolean, val registrationStage: RegistrationStage?) : OtpVerifyState()
}
