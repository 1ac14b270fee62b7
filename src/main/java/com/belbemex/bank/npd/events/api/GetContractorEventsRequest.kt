/*
 * Bundles an events filter with two nullable, independent paging parameters for one list query.
 */
package com.belbemex.bank.npd.events.api

import androidx.annotation.Keep
import com.belbemex.bank.npd.common.api.PaginationParam
import com.belbemex.bank.npd.common.api.PaginationScrollParam

/**
 * The filter is required, while either pagination field may be null; nothing here stops setting
 * both or neither.
 */
@Keep
data class GetContractorEventsRequest(
    val filters: GetContractorEventsFilter,
    val pagination: PaginationParam?,
    val paginationScroll: PaginationScrollParam?
)
