/*
 * The closed set of eight profile actions; because the class is sealed, a when over them can be
 * exhaustive without else.
 */
package profile

/**
 * Every action is a singleton object with no data, so actions compare by identity.
 */
sealed class ProfileAction {
  object Documents : ProfileAction()
  object StatusNotice: ProfileAction()
  object Edit : ProfileAction()
  object Faq : ProfileAction()
  object Account : ProfileAction()
  object Logout : ProfileAction()
  object Feedback : ProfileAction()
  object Moneybox : ProfileAction()
}
