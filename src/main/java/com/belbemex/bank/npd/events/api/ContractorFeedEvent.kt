/*
 * Holds one feed event as received, with its type-specific payload kept as a raw JSON tree in
 * attrs, and turns it into one of the EventViewObject variants. Each to* method copies the common
 * fields id, createdAt, isRead, title, ownerId and text, turning a null text into an empty string.
 * Where the variant needs more, the method first parses attrs with the passed Gson into the attrs
 * class for that event type. The methods share no state and can be called in any order or more
 * than once, and each call parses attrs again. Nothing here decides which converter fits an event,
 * so the caller must pick the one whose attrs class matches the payload.
 */
package com.belbemex.bank.npd.events.api

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.belbemex.bank.npd.events.EventViewObject
import java.util.Date

@Keep
data class ContractorFeedEvent(
    val id: Int,
    val ownerId: String,
    val type: FeedEventType,
    val title: String,
    val isRead: Boolean,
    val createdAt: Date,
    val text: String?,
    val attrs: JsonElement
) {

    /**
     * Takes no Gson because attrs is never read, so the result carries only the common fields.
     */
    fun toContractorAcceptedRegistrationInviteEvent(): EventViewObject.ContractorAcceptedRegistrationEvent {
        return EventViewObject.ContractorAcceptedRegistrationEvent(
            id = id,
            createdAt = createdAt,
            isRead = isRead,
            title = title,
            text = text ?: "",
            ownerId = ownerId
        )
    }

    /**
     * Same shape as the accepted variant above: it uses only the common fields and ignores attrs.
     */
    fun toContractorDeclinedRegistrationInviteEvent(): EventViewObject.ContractorDeclinedRegistrationEvent {
        return EventViewObject.ContractorDeclinedRegistrationEvent(
            id = id,
            createdAt = createdAt,
            isRead = isRead,
            title = title,
            text = text ?: "",
            ownerId = ownerId
        )
    }

    /**
     * Parses attrs into CommonContractorTaskAttrs, the shape shared by most task converters below.
     * Null task descriptions become empty strings, and the payload's customerProfileId is passed
     * on as contractorProfileId. Gson throws if attrs cannot be read as that class, and nothing
     * here catches the exception, so it reaches the caller.
     */
    fun toContractorTaskAssignmentEvent(gson: Gson): EventViewObject.ContractorTaskAssignmentEvent {
        // Inside with, a bare name binds first to the parsed attrs and falls back to this event
        // only when the attrs class has no property of that name. So id, title and the other
        // common fields come from the event only while the attrs class declares no properties with
        // those names.
        return with(gson.fromJson(attrs, CommonContractorTaskAttrs::class.java)) {
            EventViewObject.ContractorTaskAssignmentEvent(
                id = id,
                createdAt = createdAt,
                isRead = isRead,
                title = title,
                text = text ?: "",
                ownerId = ownerId,
                taskId = taskId,
                taskExtId = taskExtId,
                taskDescription = taskDescription ?: "",
                taskShortDescription = taskShortDescription ?: "",
                contractorProfileId = customerProfileId
            )
        }
    }

    /**
     * Uses the widest set of task fields. On top of the assignment fields it adds taskPrice, plus
     * contact and customerName, each of which is mapped from null to an empty string.
     */
    fun toContractorTaskCancelledEvent(gson: Gson): EventViewObject.ContractorTaskCancelledEvent {
        return with(gson.fromJson(attrs, CommonContractorTaskAttrs::class.java)) {
            EventViewObject.ContractorTaskCancelledEvent(
                id = id,
                createdAt = createdAt,
                isRead = isRead,
                title = title,
                text = text ?: "",
                ownerId = ownerId,
                taskId = taskId,
                taskExtId = taskExtId,
                taskDescription = taskDescription ?: "",
                taskShortDescription = taskShortDescription ?: "",
                contractorProfileId = customerProfileId,
                taskPrice = taskPrice,
                contact = contact ?: "",
                customerName = customerName ?: ""
            )
        }
    }

    /**
     * Same mapping as the assignment converter, plus taskPrice, which is passed through with no
     * null default.
     */
    fun toContractorTaskPaidEvent(gson: Gson): EventViewObject.ContractorTaskPaidEvent {
        return with(gson.fromJson(attrs, CommonContractorTaskAttrs::class.java)) {
            EventViewObject.ContractorTaskPaidEvent(
                id = id,
                createdAt = createdAt,
                isRead = isRead,
                title = title,
                text = text ?: "",
                ownerId = ownerId,
                taskId = taskId,
                taskExtId = taskExtId,
                taskDescription = taskDescription ?: "",
                taskShortDescription = taskShortDescription ?: "",
                contractorProfileId = customerProfileId,
                taskPrice = taskPrice
            )
        }
    }

    /**
     * Same mapping as the assignment converter; only the resulting variant differs.
     */
    fun toContractorTaskDoneEvent(gson: Gson): EventViewObject.ContractorTaskDoneEvent {
        return with(gson.fromJson(attrs, CommonContractorTaskAttrs::class.java)) {
            EventViewObject.ContractorTaskDoneEvent(
                id = id,
                createdAt = createdAt,
                isRead = isRead,
                title = title,
                text = text ?: "",
                ownerId = ownerId,
                taskId = taskId,
                taskExtId = taskExtId,
                taskDescription = taskDescription ?: "",
                taskShortDescription = taskShortDescription ?: "",
                contractorProfileId = customerProfileId
            )
        }
    }

    /**
     * Same mapping as the assignment converter, producing the pending-tax variant.
     */
    fun toContractorTaskPendingTaxEvent(gson: Gson): EventViewObject.ContractorTaskPendingTaxEvent {
        return with(gson.fromJson(attrs, CommonContractorTaskAttrs::class.java)) {
            EventViewObject.ContractorTaskPendingTaxEvent(
                id = id,
                createdAt = createdAt,
                isRead = isRead,
                title = title,
                text = text ?: "",
                ownerId = ownerId,
                taskId = taskId,
                taskExtId = taskExtId,
                taskDescription = taskDescription ?: "",
                taskShortDescription = taskShortDescription ?: "",
                contractorProfileId = customerProfileId
            )
        }
    }

    fun toContractorTaxPaidEvent(gson: Gson): EventViewObject.ContractorTaxPaidEvent {
        // The local val shadows the attrs property, so the source has to be written as this.attrs.
        // From here on, a bare attrs means the parsed AmountAttrs.
        val attrs = gson.fromJson(this.attrs, AmountAttrs::class.java)
        return EventViewObject.ContractorTaxPaidEvent(
            id = id,
            createdAt = createdAt,
            isRead = isRead,
            ownerId = ownerId,
            title = title,
            text = text ?: "",
            amount = attrs.amount
        )
    }

    /**
     * Reads amount and reason from TaxReturnedAttrs and passes both through unchanged, with no
     * defaults.
     */
    fun toContractorTaxReturnedEvent(gson: Gson): EventViewObject.ContractorTaxReturnedEvent {
        return with(gson.fromJson(attrs, TaxReturnedAttrs::class.java)) {
            EventViewObject.ContractorTaxReturnedEvent(
                id = id,
                ownerId = ownerId,
                createdAt = createdAt,
                isRead = isRead,
                title = title,
                text = text ?: "",
                amount = amount,
                reason = reason
            )
        }
    }

    /**
     * The parsed attrs are kept in a named val because the whole object is also passed on as
     * oldDataAttrs.
     */
    fun toCustomerUpdatedTaskEvent(gson: Gson): EventViewObject.CustomerUpdatedTaskEvent {
        val fetchedAttrs = gson.fromJson(attrs, ContractorTaskUpdatedEventAttrs::class.java)

        // Unlike the CommonContractorTaskAttrs converters, this one gives customerProfileId an
        // empty-string default, so a null in the payload becomes "" rather than being passed on.
        return with(fetchedAttrs) {
            EventViewObject.CustomerUpdatedTaskEvent(
                id = id,
                createdAt = createdAt,
                isRead = isRead,
                title = title,
                text = text ?: "",
                ownerId = ownerId,
                taskId = taskId,
                taskExtId = taskExtId,
                taskShortDescription = taskShortDescription ?: "",
                taskDescription = fetchedAttrs.taskShortDescription ?: "",
                contractorProfileId = customerProfileId ?: "",
                oldDataAttrs = fetchedAttrs
            )
        }
    }

    /**
     * Same CommonContractorTaskAttrs mapping as the assignment converter, producing the
     * customer-approval variant.
     */
    fun toCustomerApproveContractorTaskAssignmentEvent(gson: Gson): EventViewObject.CustomerApproveContractorTaskAssignmentEvent {
        return with(gson.fromJson(attrs, CommonContractorTaskAttrs::class.java)) {
            EventViewObject.CustomerApproveContractorTaskAssignmentEvent(
                id = id,
                createdAt = createdAt,
                isRead = isRead,
                title = title,
                text = text ?: "",
                ownerId = ownerId,
                taskId = taskId,
                taskExtId = taskExtId,
                taskDescription = taskDescription ?: "",
                taskShortDescription = taskShortDescription ?: "",
                contractorProfileId = customerProfileId
            )
        }
    }

    /**
     * Same CommonContractorTaskAttrs mapping as the assignment converter, producing the
     * personal-task variant.
     */
    fun toCustomerAssignedPersonalTaskEvent(gson: Gson): EventViewObject.CustomerAssignedPersonalTaskEvent {
        return with(gson.fromJson(attrs, CommonContractorTaskAttrs::class.java)) {
            EventViewObject.CustomerAssignedPersonalTaskEvent(
                id = id,
                createdAt = createdAt,
                isRead = isRead,
                title = title,
                text = text ?: "",
                ownerId = ownerId,
                taskId = taskId,
                taskExtId = taskExtId,
                taskDescription = taskDescription ?: "",
                taskShortDescription = taskShortDescription ?: "",
                contractorProfileId = customerProfileId
            )
        }
    }

    /**
     * Same CommonContractorTaskAttrs mapping as the assignment converter, producing the
     * customer-decline variant.
     */
    fun toCustomerDeclineContractorTaskAssignmentEvent(gson: Gson): EventViewObject.CustomerDeclineContractorTaskAssignmentEvent {
        return with(gson.fromJson(attrs, CommonContractorTaskAttrs::class.java)) {
            EventViewObject.CustomerDeclineContractorTaskAssignmentEvent(
                id = id,
                createdAt = createdAt,
                isRead = isRead,
                title = title,
                text = text ?: "",
                ownerId = ownerId,
                taskId = taskId,
                taskExtId = taskExtId,
                taskDescription = taskDescription ?: "",
                taskShortDescription = taskShortDescription ?: "",
                contractorProfileId = customerProfileId
            )
        }
    }

    /**
     * Same CommonContractorTaskAttrs mapping as the assignment converter, producing the unassign
     * variant.
     */
    fun toCustomerUnassignContractorFromTaskEvent(gson: Gson): EventViewObject.CustomerUnassignContractorFromTaskEvent {
        return with(gson.fromJson(attrs, CommonContractorTaskAttrs::class.java)) {
            EventViewObject.CustomerUnassignContractorFromTaskEvent(
                id = id,
                createdAt = createdAt,
                isRead = isRead,
                title = title,
                text = text ?: "",
                ownerId = ownerId,
                taskId = taskId,
                taskExtId = taskExtId,
                taskDescription = taskDescription ?: "",
                taskShortDescription = taskShortDescription ?: "",
                contractorProfileId = customerProfileId
            )
        }
    }

    /**
     * The parsed attrs get an explicit name because they have their own createdAt. Bare createdAt
     * is the event time, and fnsAttrs.createdAt becomes fnsCreatedAt.
     */
    fun toFnsEvent(gson: Gson): EventViewObject.FnsEvent =
        gson.fromJson(attrs, FnsEventAttrs::class.java).let { fnsAttrs ->
            EventViewObject.FnsEvent(
                id = id,
                createdAt = createdAt,
                isRead = isRead,
                title = title,
                text = text ?: "",
                ownerId = ownerId,
                applicationId = fnsAttrs.applicationId,
                fnsCreatedAt = fnsAttrs.createdAt,
                fnsId = fnsAttrs.fnsId,
                fnsMessage = fnsAttrs.fnsMessage,
                fnsStatus = fnsAttrs.fnsStatus,
                fnsTitle = fnsAttrs.fnsTitle,
                fnsUpdatedAt = fnsAttrs.updatedAt,
                partnerId = fnsAttrs.partnerId,
            )
        }

    /**
     * Needs no Gson because attrs is not read. The return type is inferred from the constructor
     * call.
     */
    fun toUpdatePassportDetailsEvent() = EventViewObject.UpdatePassportDetailsEvent(
        id = id,
        createdAt = createdAt,
        isRead = isRead,
        title = title,
        text = text ?: "",
        ownerId = ownerId
    )

    /**
     * For this event, taskShortDescription is filled from taskDescription, and contractorProfileId
     * is always empty.
     */
    fun toReceiptCancelledEvent(gson: Gson): EventViewObject.ReceiptCancelledEvent {
        // Besides the task identifiers, ReceiptCancelledAttrs supplies reason, reasonDetail
        // (renamed to reasonDetails), receiptId and receiptUrl, all passed through without
        // defaults.
        return with(gson.fromJson(attrs, ReceiptCancelledAttrs::class.java)) {
            EventViewObject.ReceiptCancelledEvent(
                id = id,
                createdAt = createdAt,
                isRead = isRead,
                title = title,
                text = text ?: "",
                ownerId = ownerId,
                taskId = taskId,
                taskDescription = taskDescription ?: "",
                taskShortDescription = taskDescription ?: "",
                taskExtId = taskExtId,
                contractorProfileId = "",
                reason = reason,
                reasonDetails = reasonDetail,
                receiptId = receiptId,
                receiptUrl = receiptUrl
            )
        }
    }

    /**
     * Only amount is taken from the parsed attrs. Gson skips payload fields that AmountAttrs does
     * not declare, so extra keys are ignored.
     */
    fun toCashSavedInMoneyBoxEvent(gson: Gson): EventViewObject.CashSavedInMoneyBoxEvent {
        val amount = gson.fromJson(attrs, AmountAttrs::class.java).amount
        return EventViewObject.CashSavedInMoneyBoxEvent(
            id = id,
            createdAt = createdAt,
            isRead = isRead,
            title = title,
            text = text ?: "",
            ownerId = ownerId,
            amount = amount
        )
    }

    /**
     * Same AmountAttrs parse as the money-box converter, producing the variant for tax paid to
     * FNS.
     */
    fun toContractorTaxPaidToFNS(gson: Gson): EventViewObject.ContractorTaxPaidToFNSEvent {
        val amount = gson.fromJson(attrs, AmountAttrs::class.java).amount
        return EventViewObject.ContractorTaxPaidToFNSEvent(
            id = id,
            createdAt = createdAt,
            isRead = isRead,
            title = title,
            text = text ?: "",
            ownerId = ownerId,
            amount = amount
        )
    }
}
