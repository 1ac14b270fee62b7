/*
 * Group of activities, identified by id and shown by its name.
 */
package com.belbemex.bank.npd.activities.api

import androidx.annotation.Keep

@Keep
data class ContractorActivityGroup(
    val id: Int,
    val name: String
) {
    override fun toString() = name
}
