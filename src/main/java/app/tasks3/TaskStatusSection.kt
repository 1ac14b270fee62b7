/*
 * Maps a TaskDetails to a single status section by testing its status predicates in a fixed order.
 * Every branch uses the same title and differs only in the value text and in the field type, which
 * decides the color.
 */
package app.tasks3

import com.belbemex.bank.npd.tasks.details.TaskDetails
import com.belbemex.bank.npd.tasks.details.TaskDetailsFieldType
import com.belbemex.bank.npd.tasks.details.TaskDetailsSection

/**
 * The first true flag wins, so the order of branches decides the label when several flags are set.
 * A task matching none of them gets an "unknown status" entry shown as an error.
 */
internal fun TaskDetails.toStatusSection(): TaskDetailsSection = when {
    // Deletion is checked first, so it overrides every other flag.
    isDeleted -> TaskDetailsSection(
        title = "Статус",
        value = "Задание удалено",
        fieldType = TaskDetailsFieldType.StatusError,
    )

    isFree() -> TaskDetailsSection(
        title = "Статус",
        value = "Ждет исполнителя",
        fieldType = TaskDetailsFieldType.StatusNormal,
    )

    // This is tested before isDoneAndPaid, so a task for which both hold is labelled as payment in
    // progress rather than paid.
    isDoneAndPaymentInProgress() -> TaskDetailsSection(
        title = "Статус",
        value = "В процессе оплаты",
        fieldType = TaskDetailsFieldType.StatusNormal,
    )

    isDoneAndPaid() -> TaskDetailsSection(
        title = "Статус",
        value = "Оплачено",
        fieldType = TaskDetailsFieldType.StatusSuccess,
    )

    // This is checked before isInWork, so a task that is both in work and waiting for customer
    // confirmation shows the confirmation text.
    isDoneNotConfirmed() -> TaskDetailsSection(
        title = "Статус",
        value = "Выполнение подтверждается заказчиком",
        fieldType = TaskDetailsFieldType.StatusNormal,
    )

    isInWork() -> TaskDetailsSection(
        title = "Статус",
        value = "В работе",
        fieldType = TaskDetailsFieldType.StatusNormal,
    )

    isDoneConfirmedNotPaid() -> TaskDetailsSection(
        title = "Статус",
        value = "Выполнение подтверждено",
        fieldType = TaskDetailsFieldType.StatusNormal,
    )

    isWaitingForInWork() -> TaskDetailsSection(
        title = "Статус",
        value = "Назначение подтверждается заказчиком",
        fieldType = TaskDetailsFieldType.StatusNormal,
    )

    // Payment-started comes after payment-in-progress and paid, so it shows only when neither of
    // those predicates holds.
    isDoneAndPaymentStarted() -> TaskDetailsSection(
        title = "Статус",
        value = "Оплата начата",
        fieldType = TaskDetailsFieldType.StatusNormal,
    )

    // This is the only named failure besides deletion. Any earlier true predicate hides a payment
    // error, and it shares the error field type with the unknown case below.
    isDoneAndPaymentError() -> TaskDetailsSection(
        title = "Статус",
        value = "Ошибка оплаты",
        fieldType = TaskDetailsFieldType.StatusError,
    )

    else -> TaskDetailsSection(
        title = "Статус",
        value = "Неизвестный статус",
        fieldType = TaskDetailsFieldType.StatusError,
    )
}
