/*
 * Groups sections under an optional header, which defaults to null.
 */
package com.belbemex.bank.npd.tasks.details

import androidx.annotation.Keep

@Keep
data class TaskDetailsSectionGroup(
    val header: String? = null,
    val sections: List<TaskDetailsSection>
)
