/*
 * Carries a single Boolean field named value.
 */
package com.belbemex.bank.npd.profile.api

import androidx.annotation.Keep

@Keep
data class EditProfileResponse(val value: Boolean)
