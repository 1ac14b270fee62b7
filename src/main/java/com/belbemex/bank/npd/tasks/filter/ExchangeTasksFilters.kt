/*
 * Exchange filter query where null means unset; prices are Int and dates strings, and any given id
 * list is non-empty.
 */
package com.belbemex.bank.npd.tasks.filter

import androidx.annotation.Keep
import arrow.core.NonEmptyList

@Keep
data class ExchangeTasksFilters(
    val fromPrice: Int? = null,
    val toPrice: Int? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val activitiesIds: NonEmptyList<Int>? = null,
    val citiesIds: NonEmptyList<Int>? = null,
    val regionsIds: NonEmptyList<Int>? = null
)
