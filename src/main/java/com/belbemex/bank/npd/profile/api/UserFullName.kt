/*
 * Holds a user's first name, last name and patronymic, all non-null.
 */
package com.belbemex.bank.npd.profile.api

import androidx.annotation.Keep

@Keep
data class UserFullName(
    val firstName: String,
    val lastName: String,
    val patronymic: String
)
