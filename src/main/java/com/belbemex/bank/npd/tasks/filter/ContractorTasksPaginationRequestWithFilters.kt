/*
 * Bundles state filters, page or scroll pagination, and orderings into one request; callers must
 * pass both pagination fields, even as null.
 */
package com.belbemex.bank.npd.tasks.filter

import androidx.annotation.Keep
import com.belbemex.bank.npd.common.api.PaginationParam
import com.belbemex.bank.npd.common.api.PaginationScrollParam

@Keep
data class ContractorTasksPaginationRequestWithFilters(
    val filters: ContractorTasksFilters? = null,
    val pagination: PaginationParam?,
    val paginationScroll: PaginationScrollParam?,
    val orderings: List<TasksOrder> = emptyList()
)
