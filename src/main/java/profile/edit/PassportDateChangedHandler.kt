/*
 * Change callback for the passport issue date, usable wherever a (Date) -> Unit is expected; each
 * pick also clears that date's error.
 */
package profile.edit

import java.util.Date
import moneybox.MoneyboxFormState
import moneybox.MoneyboxState

internal class PassportDateChangedHandler(
    private val formState: MoneyboxFormState
) : (Date) -> Unit {
    override fun invoke(date: Date) = onDateUpdated(date)

    /**
     * Stores the date as passportDate, which SaveProfileAction needs to be non-null.
     */
    private fun onDateUpdated(date: Date) {
        // The date is stored before the error is cleared; PassportIdChangedHandler does the
        // reverse.
        formState.passportDate = date
        formState.clearError(MoneyboxState.FormError.PassportDateError)
    }
}
