/*
 * Response to user creation: a status string plus the resulting BelbemexSession.
 */
package com.belbemex.bank.npd.auth.api

import androidx.annotation.Keep

@Keep
data class CreateUserResponse(
    val status: String,
    val data: BelbemexSession,
)
