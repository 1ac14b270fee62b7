/*
 * Groups the full name, inn, region and work kind strings, none of which may be null.
 */
package com.belbemex.bank.npd.profile.api

import androidx.annotation.Keep

@Keep
data class EditProfileParams(val userFullName: String, val inn: String, val region: String, val workKind: String)
