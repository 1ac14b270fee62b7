/*
 * Like FaqData, but sections are plain strings and there is no stylesText.
 */
package com.belbemex.bank.npd.profile.faq.data

import androidx.annotation.Keep

@Keep
data class FaqRawContent(
    val title: String,
    val subtitle: String,
    val sections: List<String>
)
