/*
 * Wraps a list of strings under the items field.
 */
package com.belbemex.bank.npd.registration.api

import androidx.annotation.Keep

@Keep
data class GetRegionsResult(
    val items: List<String>
)
