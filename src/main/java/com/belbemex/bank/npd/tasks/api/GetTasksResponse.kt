/*
 * A generic list of items of type T, plus a hasNext flag and totalSize.
 */
package com.belbemex.bank.npd.tasks.api

import androidx.annotation.Keep

@Keep
data class GetTasksResponse<T>(

    val items: List<T>,

    val hasNext: Boolean,

    val totalSize: Int
)
