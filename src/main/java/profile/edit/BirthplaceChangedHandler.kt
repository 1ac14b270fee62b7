/*
 * Change callback for the birthplace field, usable anywhere a (String) -> Unit is expected.
 */
package profile.edit

import moneybox.MoneyboxFormState
import moneybox.MoneyboxState

internal class BirthplaceChangedHandler(
    private val formState: MoneyboxFormState
) : (String) -> Unit {
    /**
     * Every call overwrites the stored birthplace, even with the same or an empty value.
     */
    override fun invoke(value: String) = onValueChanged(value)

    /**
     * Stores the value as birthplace and clears only the birthplace error.
     */
    private fun onValueChanged(value: String) {
        formState.birthplace = value
        formState.clearError(MoneyboxState.FormError.BirthplaceError)
    }
}
