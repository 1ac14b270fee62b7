/*
 * Task list categories: exchange tasks, tasks in work, and done tasks.
 */
package com.belbemex.bank.npd.tasks.repository

import androidx.annotation.Keep

@Keep
enum class TasksType {
    Exchange, InWork, Done
}
