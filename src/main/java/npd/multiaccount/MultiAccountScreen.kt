/*
 * Connects the multi-account content to navigation: one action continues to the password step and
 * the other goes back.
 */
package npd.multiaccount

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import registration.navigation.PasswordRoute
import registration.navigation.PhoneRoute

@Composable
fun MultiAccountScreen(navController: NavController) {
  MultiAccountContent(
    onLoginPasswordClick = {
      navController.navigate(PasswordRoute.route) { popUpTo(PhoneRoute.route) }
    },
    onBackClick = {
      navController.popBackStack()
    }
  )
}
