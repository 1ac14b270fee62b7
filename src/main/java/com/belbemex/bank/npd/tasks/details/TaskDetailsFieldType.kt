/*
 * Field kinds: plain, contact, or a normal, success or error status.
 */
package com.belbemex.bank.npd.tasks.details

import androidx.annotation.Keep

@Keep
enum class TaskDetailsFieldType {
    Plain,
    Contact,
    StatusNormal,
    StatusSuccess,
    StatusError
}
