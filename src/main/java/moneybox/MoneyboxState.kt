/*
 * Outcomes of the moneybox form: Success, one FormError per invalid field, or Unhandled carrying a
 * BaseError that no field owns.
 */
package moneybox

import errors.BaseError

sealed class MoneyboxState {


    object Success: MoneyboxState()

    sealed class FormError: MoneyboxState() {
        object BirthdateError : FormError()
        object BirthplaceError : FormError()
        object PassportDateError : FormError()
        object PassportIdError : FormError()
        object PassportAddressError : FormError()

        data class Unhandled(val error: BaseError): FormError()
    }
}
