/*
 * Region with an int id, a nullable oktmo and a name, where toString returns just the name.
 */
package com.belbemex.bank.npd.regions.api

import androidx.annotation.Keep

@Keep
data class ContractorRegion(
    val id: Int = 0,
    val oktmo: String? = null,
    val name: String = ""
) {
    override fun toString() = name
}
