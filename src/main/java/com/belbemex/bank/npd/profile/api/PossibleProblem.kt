/*
 * Keys of problems found for an action; ProblemInfo pairs each key with a ProblemSeverity.
 */
package com.belbemex.bank.npd.profile.api

import androidx.annotation.Keep

@Keep
enum class PossibleProblem {
    NO_NPD_STATUS,
    NALOGRU_PERMISSIONS_REQUIRED,
    NO_PASSPORT_DATA,
    NO_MOBILE_BANK_CREDENTIALS,
    NO_CUSTOMER_BANK_CREDENTIALS,
    FNS_FULL_INFO_NOT_RECEIVED,
    TAX_MONEYBOX_DISABLED,
    TAX_MONEYBOX_DOES_NOT_EXISTS;
}
