package com.belbemex.bank.npd.registration.otp

import androidx.annotation.Keep

/**
 * User otp verification action
 * */
sealed class OtpVerifyEvent {

    /**
     * User entered otp code
     * */
    @Keep
    data class OtpCode(val code: String) : OtpVerifyEvent()

    /**
     * Event carrying no code; every use shares this single object instance.
     */
    object Resend : OtpVerifyEvent()
}
