/*
 * Registration record in which stage is the only mutable field, while started, token and inn stay
 * fixed once built.
 */
package com.belbemex.bank.npd.registration

import androidx.annotation.Keep

@Keep
data class RegistrationData(
    val started: Long,
    var stage: RegistrationStage,
    val token: String,
    val inn: String,
)
