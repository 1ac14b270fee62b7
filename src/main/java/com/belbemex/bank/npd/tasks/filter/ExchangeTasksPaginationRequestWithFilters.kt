/*
 * Request body that pairs optional exchange-task filters with page and scroll pagination
 * parameters. Filters defaults to null, but both pagination fields must be passed, even if null.
 */
package com.belbemex.bank.npd.tasks.filter

import androidx.annotation.Keep
import com.belbemex.bank.npd.common.api.PaginationParam
import com.belbemex.bank.npd.common.api.PaginationScrollParam

@Keep
data class ExchangeTasksPaginationRequestWithFilters(
    val filters: ExchangeTasksFilters? = null,
    val pagination: PaginationParam?,
    val paginationScroll: PaginationScrollParam?
)
