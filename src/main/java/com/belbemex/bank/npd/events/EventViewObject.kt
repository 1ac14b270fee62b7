/*
 * Defines the closed set of event records, each an immutable data class nested in a sealed,
 * Serializable interface. Every record carries the six base properties (id, creation time, read
 * flag, title, text, owner) plus kind-specific data. Task records also implement TaskEvent and
 * carry task identifiers, descriptions and a contractor profile id. Money box records implement
 * MoneyBoxEvent and carry an amount. The rest carry FNS details or nothing more. Because the
 * interface is sealed, a when over its subtypes with no else branch stops compiling until a newly
 * added kind is handled, and since several records share identical fields, the concrete type alone
 * distinguishes them.
 */
package com.belbemex.bank.npd.events

import androidx.annotation.Keep
import com.belbemex.bank.npd.events.api.ContractorTaskUpdatedEventAttrs
import com.belbemex.bank.npd.events.api.TaxReturnedReason
import java.io.Serializable
import java.util.Date

@Keep
sealed interface EventViewObject: Serializable {

    /**
     * Like every constructor property, this takes part in each data class's generated equals and
     * hashCode. Two records are equal only when they are the same class and all their values
     * match.
     */
    val id: Int

    /**
     * java.util.Date is mutable and the data class keeps the reference it was given, so changing
     * that Date later changes this record's equality and hashCode.
     */
    val createdAt: Date

    /**
     * Read state is fixed per instance. Marking an event read means building a new one, for
     * example with copy(isRead = true), which then no longer equals the unread instance.
     */
    val isRead: Boolean

    /**
     * Title and text are non-null for every kind, and for records without extra fields they are
     * the only descriptive content.
     */
    val title: String

    val text: String

    val ownerId: String

    //region TaskEvents

    @Keep
    data class CustomerUpdatedTaskEvent(
        override val id: Int,
        override val createdAt: Date,
        override val isRead: Boolean,
        override val title: String,
        override val text: String,
        override val ownerId: String,

        override val taskId: String,
        override val taskExtId: String,
        override val taskShortDescription: String,
        override val taskDescription: String,
        override val contractorProfileId: String,
        val oldDataAttrs: ContractorTaskUpdatedEventAttrs
    ) : EventViewObject, TaskEvent

    /**
     * Unlike CustomerUpdatedTaskEvent, this and the following task records declare taskDescription
     * before taskShortDescription. Both are Strings, so positional arguments could swap them
     * without a compile error, while named arguments cannot.
     */
    @Keep
    data class CustomerUnassignContractorFromTaskEvent(
        override val id: Int,
        override val createdAt: Date,
        override val isRead: Boolean,
        override val title: String,
        override val text: String,
        override val ownerId: String,
        override val taskId: String,
        override val taskExtId: String,
        override val taskDescription: String,
        override val taskShortDescription: String,
        override val contractorProfileId: String
    ) : EventViewObject, TaskEvent

    /**
     * Has the same fields as the neighbouring unassign, decline and approve records. Data-class
     * equals checks the class first, so records of these kinds never compare equal even with
     * identical values.
     */
    @Keep
    data class CustomerAssignedPersonalTaskEvent(
        override val id: Int,
        override val createdAt: Date,
        override val isRead: Boolean,
        override val title: String,
        override val text: String,
        override val ownerId: String,
        override val taskId: String,
        override val taskExtId: String,
        override val taskDescription: String,
        override val taskShortDescription: String,
        override val contractorProfileId: String
    ) : EventViewObject, TaskEvent

    @Keep
    data class CustomerDeclineContractorTaskAssignmentEvent(
        override val id: Int,
        override val createdAt: Date,
        override val isRead: Boolean,
        override val title: String,
        override val text: String,
        override val ownerId: String,
        override val taskId: String,
        override val taskExtId: String,
        override val taskDescription: String,
        override val taskShortDescription: String,
        override val contractorProfileId: String
    ) : EventViewObject, TaskEvent

    @Keep
    data class CustomerApproveContractorTaskAssignmentEvent(
        override val id: Int,
        override val createdAt: Date,
        override val isRead: Boolean,
        override val title: String,
        override val text: String,
        override val ownerId: String,
        override val taskId: String,
        override val taskExtId: String,
        override val taskDescription: String,
        override val taskShortDescription: String,
        override val contractorProfileId: String
    ) : EventViewObject, TaskEvent

    /**
     * Same shape as the customer task records above; only the type marks the event as a
     * contractor-side assignment.
     */
    @Keep
    data class ContractorTaskAssignmentEvent(
        override val id: Int,
        override val createdAt: Date,
        override val isRead: Boolean,
        override val title: String,
        override val text: String,
        override val ownerId: String,
        override val taskId: String,
        override val taskExtId: String,
        override val taskDescription: String,
        override val taskShortDescription: String,
        override val contractorProfileId: String
    ) : EventViewObject, TaskEvent

    @Keep
    data class ContractorTaskDoneEvent(
        override val id: Int,
        override val createdAt: Date,
        override val isRead: Boolean,
        override val title: String,
        override val text: String,
        override val ownerId: String,
        override val taskId: String,
        override val taskExtId: String,
        override val taskDescription: String,
        override val taskShortDescription: String,
        override val contractorProfileId: String
    ) : EventViewObject, TaskEvent

    /**
     * Carries no price or amount; ContractorTaskPaidEvent is the first task record here that adds
     * one.
     */
    @Keep
    data class ContractorTaskPendingTaxEvent(
        override val id: Int,
        override val createdAt: Date,
        override val isRead: Boolean,
        override val title: String,
        override val text: String,
        override val ownerId: String,
        override val taskId: String,
        override val taskExtId: String,
        override val taskDescription: String,
        override val taskShortDescription: String,
        override val contractorProfileId: String
    ) : EventViewObject, TaskEvent

    /**
     * taskPrice is a Double, so sums are binary floating point: 0.1 + 0.2 gives
     * 0.30000000000000004 rather than exactly 0.3.
     */
    @Keep
    data class ContractorTaskPaidEvent(
        override val id: Int,
        override val createdAt: Date,
        override val isRead: Boolean,
        override val title: String,
        override val text: String,
        override val ownerId: String,
        override val taskId: String,
        override val taskExtId: String,
        override val taskDescription: String,
        override val taskShortDescription: String,
        override val contractorProfileId: String,
        val taskPrice: Double
    ) : EventViewObject, TaskEvent

    /**
     * Adds price, contact and customer name. customerName is the only parameter in the whole
     * interface with a default value, and since it comes last it can be left out in positional
     * calls as well.
     */
    @Keep
    data class ContractorTaskCancelledEvent(
        override val id: Int,
        override val createdAt: Date,
        override val isRead: Boolean,
        override val title: String,
        override val text: String,
        override val ownerId: String,
        override val taskId: String,
        override val taskExtId: String,
        override val taskDescription: String,
        override val taskShortDescription: String,
        override val contractorProfileId: String,
        val taskPrice: Double,
        val contact: String,
        val customerName: String = ""
    ) : EventViewObject, TaskEvent

    /**
     * Reason, reason details, receipt id and receipt URL are each nullable on their own, so any
     * combination of them may be absent.
     */
    @Keep
    data class ReceiptCancelledEvent(
        override val id: Int,
        override val createdAt: Date,
        override val isRead: Boolean,
        override val title: String,
        override val text: String,
        override val ownerId: String,
        override val taskId: String,
        override val taskExtId: String,
        override val taskDescription: String,
        override val taskShortDescription: String,
        override val contractorProfileId: String,
        val reason: String?,
        val reasonDetails: String?,
        val receiptId: String?,
        val receiptUrl: String?
    ) : EventViewObject, TaskEvent

    //endregion

    //region MoneyBoxEvents

    @Keep
    data class CashSavedInMoneyBoxEvent(
        override val id: Int,
        override val createdAt: Date,
        override val isRead: Boolean,
        override val title: String,
        override val text: String,
        override val ownerId: String,
        override val amount: Double
    ) : MoneyBoxEvent

    /**
     * Adds a TaxReturnedReason next to the MoneyBoxEvent amount; the other money box records carry
     * the amount alone.
     */
    @Keep
    data class ContractorTaxReturnedEvent(
        override val id: Int,
        override val createdAt: Date,
        override val isRead: Boolean,
        override val title: String,
        override val text: String,
        override val ownerId: String,
        override val amount: Double,
        val reason: TaxReturnedReason
    ) : MoneyBoxEvent

    /**
     * Same fields as CashSavedInMoneyBoxEvent and ContractorTaxPaidToFNSEvent, so only the type
     * separates a tax payment from a saving or an FNS payment.
     */
    @Keep
    data class ContractorTaxPaidEvent(
        override val id: Int,
        override val createdAt: Date,
        override val isRead: Boolean,
        override val title: String,
        override val text: String,
        override val ownerId: String,
        override val amount: Double
    ) : MoneyBoxEvent

    /**
     * Handling code that needs to tell this record apart from ContractorTaxPaidEvent must match on
     * the type, because their fields are identical.
     */
    @Keep
    data class ContractorTaxPaidToFNSEvent(
        override val id: Int,
        override val createdAt: Date,
        override val isRead: Boolean,
        override val title: String,
        override val text: String,
        override val ownerId: String,
        override val amount: Double
    ) : MoneyBoxEvent

    //endregion

    //region ContactorRegistrationEvents

    @Keep
    data class ContractorAcceptedRegistrationEvent(
        override val id: Int,
        override val createdAt: Date,
        override val isRead: Boolean,
        override val title: String,
        override val text: String,
        override val ownerId: String
    ) : EventViewObject

    /**
     * Same six base fields as ContractorAcceptedRegistrationEvent and UpdatePassportDetailsEvent,
     * with no extra data of its own.
     */
    @Keep
    data class ContractorDeclinedRegistrationEvent(
        override val id: Int,
        override val createdAt: Date,
        override val isRead: Boolean,
        override val title: String,
        override val text: String,
        override val ownerId: String
    ) : EventViewObject

    //endregion

    //region FNS Events

    @Keep
    data class FnsEvent(
        override val id: Int,
        override val createdAt: Date,
        override val isRead: Boolean,
        override val title: String,
        override val text: String,
        override val ownerId: String,
        val fnsId: String,
        val fnsTitle: String,
        val fnsMessage: String,
        val fnsStatus: String,
        val fnsCreatedAt: Date,
        val fnsUpdatedAt: Date?,
        val partnerId: String?,
        val applicationId: String?
    ) : EventViewObject

    //endregion

    //region Other

    @Keep
    data class UpdatePassportDetailsEvent(
        override val id: Int,
        override val createdAt: Date,
        override val isRead: Boolean,
        override val title: String,
        override val text: String,
        override val ownerId: String
    ) : EventViewObject

    //endregion
}
