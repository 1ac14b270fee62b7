/*
 * Five user states, kept by @Keep so their names survive shrinking.
 */
package com.belbemex.bank.npd.profile

import androidx.annotation.Keep

@Keep
enum class UserStatus {

  Healthy,

  NotConnected,

  NotNpd,

  NoRequisites,

  NoFnsData
}
