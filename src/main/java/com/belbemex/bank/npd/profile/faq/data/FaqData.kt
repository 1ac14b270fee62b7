/*
 * FAQ page model: title, subtitle, a FaqSection list and a stylesText string.
 */
package com.belbemex.bank.npd.profile.faq.data

import androidx.annotation.Keep

@Keep
data class FaqData(
    val title: String,
    val subtitle: String,
    val sections: List<FaqSection>,
    val stylesText: String
)
