/*
 * Pairs one PossibleProblem key with its ProblemSeverity level.
 */
package com.belbemex.bank.npd.profile.api

import androidx.annotation.Keep

@Keep
data class ProblemInfo(
    val key: PossibleProblem,
    val level: ProblemSeverity
)
