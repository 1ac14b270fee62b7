/*
 * Version check request. Only version is required; platform and channel have defaults.
 */
package com.belbemex.bank.npd.update.api

import androidx.annotation.Keep

@Keep
data class CheckMobileVersionParams(
    val platform: String = "android",
    val version: String,
    val channel: String = "Example App"
)
