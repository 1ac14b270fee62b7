package app.tasks3

import com.belbemex.bank.npd.tasks.details.TaskDetails
import com.belbemex.bank.npd.tasks.details.TaskDetailsFieldType
import com.belbemex.bank.npd.tasks.details.TaskDetailsSection

/**
 * The first true flag wins, so the order of branches decides the label when several flags are set.
 * A task matching none of them gets an "unknown status" entry shown as an error.
 */
fun TaskDetails.toStatusSection(): TaskDetailsSection = when {
    // Deletion is checked first, so it overrides every other flag.
    isDeleted -> TaskDetailsSection(
        name = "Статус",
        value = "Задание удалено",
        type = TaskDetailsFieldType.StatusError,
    )

    isFree() -> TaskDetailsSection(
        name = "Статус",
        value = "Ждет исполнителя",
        type = TaskDetailsFieldType.StatusNormal,
    )

    isDoneAndPaymentInProgress() -> TaskDetailsSection(
        name = "Статус",
        value = "В процессе оплаты",
        type = TaskDetailsFieldType.StatusNormal,
    )

    isDoneAndPaid() -> TaskDetailsSection(
        name = "Статус",
        value = "Оплачено",
        type = TaskDetailsFieldType.StatusSuccess,
    )

    isDoneNotConfirmed() -> TaskDetailsSection(
        name = "Статус",
        value = "Выполнение подтверждается заказчиком",
        type = TaskDetailsFieldType.StatusNormal,
    )

    isInWork() -> TaskDetailsSection(
        name = "Статус",
        value = "В работе",
        type = TaskDetailsFieldType.StatusNormal,
    )

    isDoneConfirmedNotPaid() -> TaskDetailsSection(
        name = "Статус",
        value = "Выполнение подтверждено",
        type = TaskDetailsFieldType.StatusNormal,
    )

    isWaitingForInWork() -> TaskDetailsSection(
        name = "Статус",
        value = "Назначение подтверждается заказчиком",
        type = TaskDetailsFieldType.StatusNormal,
    )

    isDoneAndPaymentStarted() -> TaskDetailsSection(
        name = "Статус",
        value = "Оплата начата",
        type = TaskDetailsFieldType.StatusNormal,
    )

    isDoneAndPaymentError() -> TaskDetailsSection(
        name = "Статус",
        value = "Ошибка оплаты",
        type = TaskDetailsFieldType.StatusError,
    )

    else -> TaskDetailsSection(
        name = "Статус",
        value = "Неизвестный статус",
        type = TaskDetailsFieldType.StatusError,
    )
}
