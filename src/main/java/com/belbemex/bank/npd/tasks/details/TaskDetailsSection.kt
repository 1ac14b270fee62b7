package com.belbemex.bank.npd.tasks.details

import androidx.annotation.Keep

/**
 * When type and isChanged are omitted, the row is Plain and unchanged.
 */
@Keep
data class TaskDetailsSection(
    val name: String,
    val value: String,
    val type: TaskDetailsFieldType = TaskDetailsFieldType.Plain,
    val isChanged: Boolean = false,
)
