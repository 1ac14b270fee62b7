/*
 * Result for one ActionsForChecking: its list of ProblemInfo and an isReady flag.
 */
package com.belbemex.bank.npd.profile.api

import androidx.annotation.Keep

@Keep
data class ProblemForActionsResult(
    val action: ActionsForChecking,
    val problems: List<ProblemInfo>,
    val isReady: Boolean
)
