/*
 * Change callback for the passport address. Clearing the error on every edit removes a shown
 * validation message as soon as the user types.
 */
package profile.edit

import moneybox.MoneyboxFormState
import moneybox.MoneyboxState

internal class PassportAddressChangedHandler(
    private val formState: MoneyboxFormState
) : (String) -> Unit {
    /**
     * invoke only forwards, so the handler can go wherever a (String) -> Unit is expected.
     */
    override fun invoke(value: String) = onTextUpdated(value)

    /**
     * Stores the value as passportAddress and clears only that field's error.
     */
    private fun onTextUpdated(value: String) {
        formState.passportAddress = value
        formState.clearError(MoneyboxState.FormError.PassportAddressError)
    }
}
