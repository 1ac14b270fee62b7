/*
 * Page-number pagination settings: page index, page size and a count flag.
 */
package com.belbemex.bank.npd.common.api

import androidx.annotation.Keep

@Keep
data class PaginationParam(
    val page: Int,
    val perPage: Int,
    val count: Boolean
)
