/*
 * Keeps the editable passport fields of the moneybox form as Compose state, each paired with an
 * optional error text, so the UI recomposes when either changes. Text fields start from the given
 * values or empty strings, while dates stay null until set. Edits go through handler classes from
 * profile.edit that receive this form, and applyError and clearError switch one field's error on
 * or off from a MoneyboxState.FormError.
 */
package moneybox

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.util.formatIsoDate
import com.belbemex.bank.npd.R
import java.util.Date
import profile.edit.BirthDateChangedHandler
import profile.edit.PassportDateChangedHandler
import profile.edit.BirthplaceChangedHandler
import profile.edit.PassportIdChangedHandler
import profile.edit.PassportAddressChangedHandler
import ui.text.UiText

class MoneyboxFormState(
    passportId: String? = null,
    birthdate: Date? = null,
    birthplace: String? = null,
    passportDate: Date? = null,
    passportAddress: String? = null,
) {
    /**
     * Null inputs become empty strings, so text fields never hold null; the dates keep null to
     * mean not chosen.
     */
    var passportId by mutableStateOf(passportId.orEmpty())
    var birthdate by mutableStateOf(birthdate)
    var birthplace by mutableStateOf(birthplace.orEmpty())
    var passportDate by mutableStateOf(passportDate)
    var passportAddress by mutableStateOf(passportAddress.orEmpty())

    var passportIdError by mutableStateOf<UiText?>(null)
    var birthplaceError by mutableStateOf<UiText?>(null)
    var birthdateError by mutableStateOf<UiText?>(null)
    var passportDateError by mutableStateOf<UiText?>(null)
    var passportAddressError by mutableStateOf<UiText?>(null)

    /**
     * Null while no birthdate is set; otherwise the date as formatIsoDate renders it.
     */
    val birthdateIso: String?
        get() = birthdate?.formatIsoDate()

    val passportDateIso: String?
        get() = passportDate?.formatIsoDate()

    /**
     * The masked id holds one space between the series and the number, whatever the country.
     */
    val passportIdSeries: String
        get() = passportId.substringBefore(' ')

    /**
     * Everything after the first space, or an empty string if there is none: "1234 567890" gives
     * "567890" with series "1234", and "1234" gives "" with series "1234".
     */
    val passportIdNumber: String
        get() = passportId.substringAfter(' ', "")

    /**
     * A new handler is built on each call and given this form; these five methods hold no logic of
     * their own.
     */
    fun birthdateOnChanged(date: Date) = BirthDateChangedHandler(this)(date)

    fun birthplaceOnChanged(value: String) = BirthplaceChangedHandler(this)(value)

    fun passportIdOnChanged(value: String) = PassportIdChangedHandler(this)(value)

    fun passportDateOnChanged(date: Date) = PassportDateChangedHandler(this)(date)

    fun passportAddressOnChanged(value: String) = PassportAddressChangedHandler(this)(value)

    /**
     * Clears only the named field's error; Unhandled has no field and falls through to else,
     * leaving every error as is.
     */
    fun clearError(error: MoneyboxState.FormError) {
        when (error) {
            MoneyboxState.FormError.BirthdateError -> birthdateError = null

            MoneyboxState.FormError.BirthplaceError -> birthplaceError = null

            MoneyboxState.FormError.PassportAddressError -> passportAddressError = null

            MoneyboxState.FormError.PassportDateError -> passportDateError = null

            MoneyboxState.FormError.PassportIdError -> passportIdError = null
            else -> Unit
        }
    }

    /**
     * Sets the named field's error to its fixed message and leaves the others untouched, so
     * several can show at once; Unhandled is ignored.
     */
    fun applyError(error: MoneyboxState.FormError) {
        when (error) {
            MoneyboxState.FormError.BirthdateError ->
                birthdateError = UiText(R.string.moneybox_birthdate_error)

            MoneyboxState.FormError.BirthplaceError ->
                birthplaceError = UiText(R.string.moneybox_birthplace_error)

            MoneyboxState.FormError.PassportAddressError ->
                passportAddressError = UiText(R.string.moneybox_address_error)

            MoneyboxState.FormError.PassportDateError ->
                passportDateError = UiText(R.string.moneybox_date_error)

            MoneyboxState.FormError.PassportIdError ->
                passportIdError = UiText(R.string.moneybox_id_error)
            else -> Unit
        }
    }
}
