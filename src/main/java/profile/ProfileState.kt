package profile

/**
 * Every state is a singleton object with no data, so states compare by identity.
 */
sealed class ProfileState {
  object Loading : ProfileState()
  object Done: ProfileState()
  object Empty : ProfileState()
  object Failure : ProfileState()
  object Content : ProfileState()
  object Idle : ProfileState()
  object Refreshing : ProfileState()
  object Moneybox : ProfileState()
}
