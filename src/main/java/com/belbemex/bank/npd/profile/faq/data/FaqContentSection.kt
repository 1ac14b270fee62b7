/*
 * One named block of content text, tagged with a boolean html flag.
 */
package com.belbemex.bank.npd.profile.faq.data

import androidx.annotation.Keep

@Keep
data class FaqContentSection(
    val name: String,
    val html: Boolean,
    val content: String
)
