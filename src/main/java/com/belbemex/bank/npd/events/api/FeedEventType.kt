/*
 * Lists the kinds of feed events: registration invites, task assignment and updates,
 * cancellations, payments, taxes, receipts, bank credentials and passport details.
 */
package com.belbemex.bank.npd.events.api

import androidx.annotation.Keep

@Keep
enum class FeedEventType {
    ContractorAcceptedRegistrationInviteEvent,
    ContractorDeclinedRegistrationInviteEvent,
    ContractorTaskAssigmentRequestEvent,
    CustomerAssignedPersonalTaskToContractorEvent,
    CustomerApproveContractorTaskAssignmentRequestEvent,
    CustomerDeclineContractorTaskAssignmentRequestEvent,
    CustomerUnassignContractorFromTaskEvent,
    FnsEvent,
    ReceiptCancelledEvent,
    ContractorTaskDoneEvent,
    ContractorExchangeTaskCanceledEvent,
    ContractorPersonalTaskCanceledEvent,
    ContractorTaskCanceledEvent,
    ContractorTaskPaidEvent,
    ContractorTaskPendingTaxEvent,
    ContractorUpdatedBankCredentialsEvent,
    /**
     * Unlike most entries this name has no Event suffix, so any match by name must use it exactly
     * as written.
     */
    UpdatePassportDetails,
    CustomerUpdatedTaskEvent,
    ContractorTaxReturnedEvent,
    ContractorTaxPaidEvent,
    CashSavedInTaxMoneyboxEvent,
    /**
     * Ordinals follow declaration order, so adding constants at the end keeps earlier ordinals
     * unchanged.
     */
    ContractorTaxPaidToFNS,
}
