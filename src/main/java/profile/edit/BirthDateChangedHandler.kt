/*
 * Acts as a Date callback that writes the picked birth date into the shared moneybox form state.
 */
package profile.edit

import java.util.Date
import moneybox.MoneyboxFormState
import moneybox.MoneyboxState

internal class BirthDateChangedHandler(
    private val formState: MoneyboxFormState
) : (Date) -> Unit {
    override fun invoke(date: Date) = onDateSelected(date)

    private fun onDateSelected(date: Date) {
        formState.birthdate = date
        // Removes any earlier birthdate error once a new date is stored.
        formState.clearError(MoneyboxState.FormError.BirthdateError)
    }
}
