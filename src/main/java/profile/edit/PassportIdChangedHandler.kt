/*
 * Change callback for the passport id, in the same shape as the address and birthplace handlers.
 * The value is stored as typed, without being split into series and number.
 */
package profile.edit

import moneybox.MoneyboxFormState
import moneybox.MoneyboxState

internal class PassportIdChangedHandler(
    private val formState: MoneyboxFormState
) : (String) -> Unit {
    /**
     * Forwards to onFieldChanged, so every call both clears the error and stores the value.
     */
    override fun invoke(value: String) = onFieldChanged(value)

    /**
     * Clears the passport ID error first, then stores the value as passportId.
     */
    private fun onFieldChanged(value: String) {
        formState.clearError(MoneyboxState.FormError.PassportIdError)
        formState.passportId = value
    }
}
