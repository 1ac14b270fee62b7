/*
 * Date range on task creation time; isActive is not used by taskMatches.
 */
package com.belbemex.bank.npd.tasks.filter

import androidx.annotation.Keep
import com.belbemex.bank.npd.tasks.api.TaskViewObject
import java.io.Serializable
import java.util.Date

@Keep
data class DateTaskFilter(
    val valueFrom: Date,
    val valueTo: Date,
    val isActive: Boolean = false
): Serializable {
    fun taskMatches(task: TaskViewObject): Boolean {
        // Closed range includes both ends; if valueFrom is after valueTo, nothing matches.
        return task.createdAt in this.valueFrom..this.valueTo
    }
}
