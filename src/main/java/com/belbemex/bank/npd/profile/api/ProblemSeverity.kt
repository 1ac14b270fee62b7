/*
 * The two severity levels, CRITICAL and WARNING, that each ProblemInfo carries.
 */
package com.belbemex.bank.npd.profile.api

import androidx.annotation.Keep

@Keep
enum class ProblemSeverity {
    CRITICAL,

    WARNING;
}
