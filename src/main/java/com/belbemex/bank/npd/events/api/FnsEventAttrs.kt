/*
 * Holds the attributes of a tax-service event: its id, title, message, status, creation and update
 * times, and optional partner and application ids.
 */
package com.belbemex.bank.npd.events.api

import androidx.annotation.Keep
import java.util.Date

/**
 * Only updatedAt, partnerId and applicationId may be null; every other field is required.
 */
@Keep
internal data class FnsEventAttrs(
    val fnsId: String,
    val fnsTitle: String,
    val fnsMessage: String,
    val fnsStatus: String,
    val createdAt: Date,
    val updatedAt: Date?,
    val partnerId: String?,
    val applicationId: String?
)
