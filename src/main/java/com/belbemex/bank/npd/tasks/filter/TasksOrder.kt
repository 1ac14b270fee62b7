/*
 * Task sort orders. Gson writes PaidAt under its SerializedName value.
 */
package com.belbemex.bank.npd.tasks.filter

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class TasksOrder {
    @SerializedName("-paid_at")
    PaidAt
}
