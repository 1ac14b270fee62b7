/*
 * Holds one task as the screens show it, with dates, amounts, receipt data and flags, and turns it
 * into a status section by way of TaskDetails.
 */
package com.belbemex.bank.npd.tasks.api

import androidx.annotation.Keep

import com.belbemex.bank.npd.tasks.details.TaskDetails
import com.belbemex.bank.npd.tasks.details.TaskDetailsSection

import java.util.Date

import app.tasks3.toStatusSection

@Keep
data class TaskViewObject(

    val id: String,

    val customerName: String,

    val state: TaskState,

    val createdAt: Date,
    val workStartedAt: Date?,

    val paymentStartedAt: Date?,
    val paidAt: Date?,

    val extId: String,

    val price: Double,
    val tax: Double = 0.0,

    val description: String?,
    val shortDescription: String,

    val exchangeInfo: ExchangeInfo?,

    val receiptId: String?,

    val receiptCanceledAt: Date?,

    val myAssignSent: Boolean,
    val isDeleted: Boolean = false,
) : CommonTaskViewObject {

    /**
     * For example, WorkIsFinished with myAssignSent true gives true, but any state with
     * myAssignSent false gives false.
     */
    fun isDone(): Boolean =
        state != TaskState.Open && state != TaskState.InWork && myAssignSent

    /**
     * Builds a bare TaskDetails from the id, extId, createdAt, state and myAssignSent, then
     * delegates to toStatusSection.
     */
    fun toContractorStatusSection(): TaskDetailsSection {
        // Section groups are empty here, and neither workStartedAt nor isDeleted is passed on.
        val details = TaskDetails(
            sectionGroups = emptyList(),
            taskId = id,
            idToShow = extId,
            creationDate = createdAt,
            state = state,
            myAssignSent = myAssignSent,
        )
        return details.toStatusSection()
    }
}
