/*
 * Pairs edited profile fields with optional moneybox credentials as one save request.
 */
package profile.edit

import com.belbemex.bank.npd.registration.moneybox.MoneyboxCredentials

data class ProfileDataBundle(
    val newProfileData: NewProfileData,
    val newPassportData: MoneyboxCredentials?
)
