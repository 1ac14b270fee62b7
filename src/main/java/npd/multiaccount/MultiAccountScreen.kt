package npd.multiaccount

import androidx.compose.runtime.Composable
import q3.m_2
import registration.navigation.PasswordRoute
import registration.navigation.PhoneRoute

@Composable
fun MultiAccountScreen(navController: m_2) {
  MultiAccountContent(
    onLoginPasswordClick = {
      navController.navigate(PasswordRoute.route) { popUpTo(PhoneRoute.route) }
    },
    onBackClick = {
      navController.a0()
    }
  )
}
