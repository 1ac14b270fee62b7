/*
 * Lists three registration stages, declared in the order CheckNpd, CheckConnection,
 * RegionActivities.
 */
package com.belbemex.bank.npd.registration

import androidx.annotation.Keep

@Keep
enum class RegistrationStage {
    CheckNpd, CheckConnection, RegionActivities
}
