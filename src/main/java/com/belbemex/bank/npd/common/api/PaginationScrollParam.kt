/*
 * Offset-based pagination settings: starting offset, item limit and a count flag.
 */
package com.belbemex.bank.npd.common.api

import androidx.annotation.Keep

@Keep
data class PaginationScrollParam(
    val offset: Int,
    val limit: Int,
    val count: Boolean
)
