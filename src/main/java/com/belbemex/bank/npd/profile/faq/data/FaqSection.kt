/*
 * A titled, described FAQ section holding its list of FaqContentSection blocks.
 */
package com.belbemex.bank.npd.profile.faq.data

import androidx.annotation.Keep

@Keep
data class FaqSection(
    val title: String,
    val description: String,
    val contents: List<FaqContentSection>
)
