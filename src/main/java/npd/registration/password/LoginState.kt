/*
 * Events the login screen consumes: prefilled login, success, or authentication error.
 */
package npd.registration.password

import com.belbemex.bank.npd.auth.api.AuthError

sealed class LoginState {
    data class Initial(val login: String) : LoginState()
    data object Success : LoginState()
    data class Error(val error: AuthError) : LoginState()
}
