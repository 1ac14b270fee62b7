/*
 * Registration outcomes the screen collects: a failure carrying its error, or completion.
 */
package npd.registration.inn

import com.belbemex.bank.npd.registration.api.RegistrationError

sealed class RegistrationState {
    data class Error(val error: RegistrationError) : RegistrationState()
    object RegistrationCompleteState : RegistrationState()
}
