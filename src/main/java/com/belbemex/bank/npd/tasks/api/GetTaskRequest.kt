/*
 * Wraps one required taskId string, with no default value.
 */
package com.belbemex.bank.npd.tasks.api

import androidx.annotation.Keep

@Keep
data class GetTaskRequest(

    val taskId: String
)
