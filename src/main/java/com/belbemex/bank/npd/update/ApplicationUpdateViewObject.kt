/*
 * Holds the offered and current version numbers with what's-new text.
 */
package com.belbemex.bank.npd.update

import androidx.annotation.Keep

@Keep
data class ApplicationUpdateViewObject(
    val updateVersionNumber: String,
    val whatsNew: String,
    val currentVersionNumber: String,
)
