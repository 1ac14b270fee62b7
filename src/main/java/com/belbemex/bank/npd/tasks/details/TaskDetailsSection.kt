/*
 * One titled value in the details; fieldType defaults to Plain and isChanged to false.
 */
package com.belbemex.bank.npd.tasks.details

import androidx.annotation.Keep

@Keep
data class TaskDetailsSection(
    val title: String,
    val value: String,
    val fieldType: TaskDetailsFieldType = TaskDetailsFieldType.Plain,
    val isChanged: Boolean = false,
)
