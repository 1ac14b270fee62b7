/*
 * Outcomes of an Npd status check that BindingStatusCollector handles: a failure with its
 * RegistrationError, not found, or success.
 */
package binding

import com.belbemex.bank.npd.registration.api.RegistrationError

sealed class NpdStatusResult {
    data class Error(val error: RegistrationError) : NpdStatusResult()
    object NotFound : NpdStatusResult()
    object Success : NpdStatusResult()
}
