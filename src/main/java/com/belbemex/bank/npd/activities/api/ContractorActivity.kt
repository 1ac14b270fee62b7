/*
 * Activity record whose string form is its name alone.
 */
package com.belbemex.bank.npd.activities.api

import androidx.annotation.Keep

@Keep
data class ContractorActivity(
    val id: Int,
    var name: String,
    var groupId: Int = -1
) {
    override fun toString() = name
}
