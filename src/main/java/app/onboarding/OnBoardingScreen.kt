/*
 * Shows onboarding content and, when it signals completion, opens the phone route while removing
 * onboarding from the back stack.
 */
package app.onboarding

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import registration.navigation.OnBoardingRoute
import registration.navigation.PhoneRoute

@Composable
fun OnBoardingScreen(
    navController: NavController,
) {

    OnBoardingContent {
        navController.navigate(PhoneRoute.route) {
            popUpTo(OnBoardingRoute.route) { inclusive = true }
        }
    }
}
