/*
 * Nests EditProfileParams under a single params property.
 */
package com.belbemex.bank.npd.profile.api

import androidx.annotation.Keep

@Keep
data class EditProfileRequest(val params: EditProfileParams)
