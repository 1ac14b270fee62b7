/*
 * Wraps optional task states; when given, the list can never be empty.
 */
package com.belbemex.bank.npd.tasks.filter

import androidx.annotation.Keep
import arrow.core.NonEmptyList
import com.belbemex.bank.npd.tasks.api.TaskState

@Keep
data class ContractorTasksFilters(
    val states: NonEmptyList<TaskState>? = null
)
