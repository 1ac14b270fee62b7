package com.belbemex.bank.npd.tasks.filter

import androidx.annotation.Keep
import w9.c_2

@Keep
enum class TasksOrder {
    @c_2("-paid_at")
    PaidAt
}
