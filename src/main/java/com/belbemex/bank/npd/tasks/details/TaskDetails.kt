/*
 * Carries one task's details for display: grouped sections, ids, creation date and optional
 * receipt, while the private state and myAssignSent are exposed only through yes/no predicates.
 */
package com.belbemex.bank.npd.tasks.details

import androidx.annotation.Keep
import com.belbemex.bank.npd.tasks.api.TaskState
import java.util.Date

@Keep
data class TaskDetails(
    val sectionGroups: List<TaskDetailsSectionGroup>,
    val taskId: String,
    val idToShow: String,
    val creationDate: Date,
    val receiptData: TaskDetailsReceiptData? = null,
    val isDeleted: Boolean = false,
    val isAvito: Boolean = false,
    val contact: String = "",
    private val state: TaskState,
    private val myAssignSent: Boolean
) {
    fun isDoneAndPaid(): Boolean = state == TaskState.PaymentSuccess
    fun isDoneConfirmedNotPaid(): Boolean = state == TaskState.WorkFinishApproved
    /**
     * True whenever myAssignSent is false, whatever the state is.
     */
    fun isFree(): Boolean = !myAssignSent
    fun isInWork(): Boolean = state == TaskState.InWork
    fun isDoneAndPaymentError(): Boolean = state == TaskState.PaymentFailed
    fun isDoneAndPaymentInProgress(): Boolean = state == TaskState.PaymentInProcess
    fun isDoneAndPaymentStarted(): Boolean = state == TaskState.PaymentStarted
    fun isDoneNotConfirmed(): Boolean = state == TaskState.WorkIsFinished
    /**
     * Needs myAssignSent true and state Open; an Open task without a sent assignment counts as
     * free instead.
     */
    fun isWaitingForInWork(): Boolean = (!isFree() && state == TaskState.Open)
}
