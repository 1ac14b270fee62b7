/*
 * States BindingViewModel emits: the checkNalogru decisions, resend acknowledgement, a failure
 * carrying its RegistrationError, and Bound after registration finishes.
 */
package binding

import com.belbemex.bank.npd.registration.api.RegistrationError

sealed class BindingState {
    object InProgress : BindingState()

    object Rejected : BindingState()
    object ResendRequested : BindingState()
    object Approved : BindingState()
    data class Error(val error: RegistrationError) : BindingState()
    object Bound : BindingState()

}
