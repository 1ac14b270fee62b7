package com.belbemex.bank.npd.core.network

import androidx.annotation.Keep

@Keep
data class ApiError(
    val code: String,
    val message: String,
    val data: ErrorsData? = ErrorsData(emptyList())
) {

    // Joins the nested error messages, each on its own line; falls back to message without data
    fun flattenErrors(): String {
        // Only null data falls back to message; an empty errors list yields an empty result.
        if (data == null) {
            return message
        }
        return data.errors.fold("") { acc, error ->
            acc + "\n${error.message}".trimIndent()
        }
    }
}
