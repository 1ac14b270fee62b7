/*
 * Wraps one avitoId string; it has no other fields or defaults.
 */
package com.belbemex.bank.npd.tasks.api

import androidx.annotation.Keep

@Keep
data class GetAvitoTaskRequest(

    val avitoId: String
)
