/*
 * Profile values bundled in one immutable object; @Keep preserves the class through code
 * shrinking.
 */
package com.belbemex.bank.npd.profile

import androidx.annotation.Keep
import com.belbemex.bank.npd.profile.api.UserFullName

@Keep
data class ProfileData(
  val userFullName: UserFullName,
  val userStatus: UserStatus,
  val inn: String,
  val hasMoneybox: Boolean,
  val canConnectMoneybox: Boolean
)
