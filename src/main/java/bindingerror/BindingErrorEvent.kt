/*
 * One-shot outcomes that the binding-error view model emits and the screen turns into navigation
 * or messages; Error carries the registration failure.
 */
package bindingerror

import com.belbemex.bank.npd.registration.api.RegistrationError

sealed class BindingErrorEvent {
    object NotInRegistry : BindingErrorEvent()

    object Bound : BindingErrorEvent()

    object RequestSent : BindingErrorEvent()

    object Completed : BindingErrorEvent()

    data class Error(val error: RegistrationError) : BindingErrorEvent()
}
