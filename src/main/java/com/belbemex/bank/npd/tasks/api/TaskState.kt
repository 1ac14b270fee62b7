package com.belbemex.bank.npd.tasks.api

import androidx.annotation.Keep

import w9.c_2

/**
 * Each constant carries its snake_case string in an annotation, so renaming a constant leaves that
 * string unchanged.
 */
@Keep
enum class TaskState {
    @c_2("open")
    Open,

    @c_2("in_work")
    InWork,

    @c_2("work_is_finished")
    WorkIsFinished,

    @c_2("work_finish_approved")
    WorkFinishApproved,

    @c_2("payment_started")
    PaymentStarted,

    @c_2("payment_in_process")
    PaymentInProcess,

    @c_2("payment_success")
    PaymentSuccess,

    @c_2("payment_failed")
    PaymentFailed
}
