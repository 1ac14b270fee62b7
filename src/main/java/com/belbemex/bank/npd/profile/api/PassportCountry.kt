/*
 * Passport countries; the constants are lowercase, so their name() strings are lowercase too.
 */
package com.belbemex.bank.npd.profile.api

import androidx.annotation.Keep

@Keep
enum class PassportCountry {
    russia, belarus, armenia, kazakhstan, kyrgyzstan;
}
