package com.belbemex.bank.npd.auth.api

import androidx.annotation.Keep

/**
 * Parameters for setting the app PIN. `deviceName` is sent alongside the PIN.
 */
@Keep
data class SetPinParams(
    val channel: String = "belbemex_npd_android",
    val pin: String,
    val deviceName: String,
)
