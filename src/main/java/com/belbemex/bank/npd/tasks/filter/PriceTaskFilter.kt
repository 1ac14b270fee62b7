/*
 * A serializable price range that tasks can be tested against.
 */
package com.belbemex.bank.npd.tasks.filter

import androidx.annotation.Keep
import com.belbemex.bank.npd.tasks.api.TaskViewObject
import java.io.Serializable

@Keep
data class PriceTaskFilter(
    val valueFrom: Double,
    val valueTo: Double,
    val isActive: Boolean = false
) : Serializable {

    /**
     * Both bounds are inclusive: for 100.0..500.0, a price of 500.0 matches and 500.01 does not.
     * isActive is ignored here.
     */
    fun taskMatches(task: TaskViewObject): Boolean = task.price in valueFrom..valueTo
}
