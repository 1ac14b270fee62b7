/*
 * Holds a user status, a filters flag and a filters count together.
 */
package com.belbemex.bank.npd.tasks

import androidx.annotation.Keep
import com.belbemex.bank.npd.profile.UserStatus

@Keep
internal data class TasksData(
    val userStatus: UserStatus,
    val hasFilters: Boolean,
    val filtersCount: Int
)
