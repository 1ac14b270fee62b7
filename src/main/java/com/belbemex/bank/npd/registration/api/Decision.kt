/*
 * Three possible outcome values; @Keep stops shrinking from removing or renaming the constants.
 */
package com.belbemex.bank.npd.registration.api

import androidx.annotation.Keep

@Keep
enum class Decision {
    OK, REJECTED, IN_PROGRESS
}
