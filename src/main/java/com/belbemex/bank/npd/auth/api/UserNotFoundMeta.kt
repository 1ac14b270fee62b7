package com.belbemex.bank.npd.auth.api

import androidx.annotation.Keep

/**
 * `meta` payload for a user-not-found response. [token] defaults to an empty string when absent.
 */
@Keep
data class UserNotFoundMeta(
    val token: String = "",
)
