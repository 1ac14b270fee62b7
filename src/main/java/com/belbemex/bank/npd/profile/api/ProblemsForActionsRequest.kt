/*
 * Request naming the actions to check; the list may be null or empty.
 */
package com.belbemex.bank.npd.profile.api

import androidx.annotation.Keep

@Keep
data class ProblemsForActionsRequest(val actions: List<ActionsForChecking>?)
