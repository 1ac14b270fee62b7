/*
 * Carries page-based or offset-based pagination settings, and either one may be null.
 */
package com.belbemex.bank.npd.common.api

import androidx.annotation.Keep

@Keep
data class PaginationRequest(
    val pagination: PaginationParam?,
    val paginationScroll: PaginationScrollParam?
)
