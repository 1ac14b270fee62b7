/*
 * States a phone login OTP request can end in: completion, or failure carrying an AuthError.
 */
package registration

import com.belbemex.bank.npd.auth.api.AuthError

sealed class LoginPhoneState {
    object Completed : LoginPhoneState()
    data class RequestOtpError(val error: AuthError) : LoginPhoneState()
}
