/*
 * Describes one city with its region id; toString yields only the name.
 */
package com.belbemex.bank.npd.cities.api

import androidx.annotation.Keep

@Keep
data class ContractorCity(
    val id: Int = 0,
    val name: String = "",
    val regionId: Int = 0
) {
    override fun toString(): String {
        return name
    }
}
