/*
 * Wraps a single token string, kept by @Keep during code shrinking.
 */
package com.belbemex.bank.npd.core.network

import androidx.annotation.Keep

@Keep
data class Meta(val token: String)
