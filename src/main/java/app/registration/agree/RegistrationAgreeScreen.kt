/*
 * Connects the consent layout to its view model and navigation: document links go to the view
 * model with the current context, Back pops the stack, and Next moves to RegInnRoute.
 */
package app.registration.agree

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import com.belbemex.bank.npd.core.viewModel
import registration.navigation.PhoneRoute
import registration.navigation.RegInnRoute

@Composable
fun RegistrationAgreeScreen(navController: NavController) {
    val registrationAgreeViewModel = viewModel<RegistrationAgreeViewModel>()
    val context = LocalContext.current
    RegistrationAgreeContent(
        onOfferClick = {
            registrationAgreeViewModel.showPublicOffer(context)
        },
        onPersonalDataClick = {
            registrationAgreeViewModel.showPersonalDataAgreement(context)
        },
        onNextClick = {
            navController.navigate(RegInnRoute.route) {
                // Without inclusive, entries above the phone route are popped, so Back from
                // RegInnRoute returns to phone entry instead of this screen.
                popUpTo(PhoneRoute.route)
            }
        },
        onBackClick = {
            navController.popBackStack()
        },
    )
}
