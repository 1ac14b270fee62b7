/*
 * Parameter object that holds one non-null feedback string.
 */
package com.belbemex.bank.npd.profile.api

import androidx.annotation.Keep

@Keep
data class FeedbackParams(
    val feedback: String
)
