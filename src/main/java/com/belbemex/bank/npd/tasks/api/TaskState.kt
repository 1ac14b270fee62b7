/*
 * Lists a task's lifecycle states, from open through payment, and maps each constant to the JSON
 * string Gson reads and writes.
 */
package com.belbemex.bank.npd.tasks.api

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Keep preserves the constant names that Gson matches by reflection.
 */
@Keep
enum class TaskState {
    @SerializedName("open")
    Open,

    @SerializedName("in_work")
    InWork,

    @SerializedName("work_is_finished")
    WorkIsFinished,

    @SerializedName("work_finish_approved")
    WorkFinishApproved,

    @SerializedName("payment_started")
    PaymentStarted,

    @SerializedName("payment_in_process")
    PaymentInProcess,

    @SerializedName("payment_success")
    PaymentSuccess,

    @SerializedName("payment_failed")
    PaymentFailed
}
