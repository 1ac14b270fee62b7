/*
 * Registers the profile section as a nested navigation graph under the ProfileItem route and maps
 * each profile route to its screen. Every screen gets the shared NavController, and most also get
 * the MessagePresenter. Screens move between these destinations through the NavController. The
 * graph itself wires only two flows. The moneybox country choice feeds the credentials route
 * through a path argument. A successful connection resets the stack to the profile screen and then
 * pushes a success dialog. Only the profile screen receives the outer scaffold padding.
 */
package app.routes

import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.navigation.navigation
import app.bankaccount.BankAccountScreen
import app.moneybox.content.MoneyBoxScreen
import app.moneybox.details.MoneyBoxEventDetailsScreen
import app.npd.MessagePresenter
import app.receipts2.DocumentsScreen
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.profile.api.PassportCountry
import faq.FaqScreen
import moneybox.MoneyboxChooseCountryScreen
import moneybox.MoneyboxEnterCredentialsScreen
import navigation.NavigationItems
import profile.ProfileScreen
import profile.edit.EditProfileScreen
import profile.feedback.FeedbackScreen
import ui.dialog.DialogImage
import ui.dialog.SingleButtonDialog
import ui.text.UiText

/**
 * This is an extension on NavGraphBuilder, so it is called inside a NavHost builder next to other
 * graphs. Every destination lambda below captures the padding, the controller and the presenter.
 */
internal fun NavGraphBuilder.profileNavigation(
    paddingValues: PaddingValues,
    navController: NavController,
    messagePresenter: MessagePresenter
) {
    // Navigating to the ProfileItem route opens InfoRoute first, because it is this graph's start
    // destination.
    navigation(
        startDestination = InfoRoute.route,
        route = NavigationItems.ProfileItem.route
    ) {
        // Scaling to and from 1f leaves the size unchanged, so the profile screen stays still
        // while another screen covers it; only entering and leaving by pop fade.
        composable(
            route = InfoRoute.route,
            enterTransition = {
                fadeIn(tween(300))
            },
            exitTransition = {
                scaleOut(targetScale = 1f)
            },
            popEnterTransition = {
                scaleIn(initialScale = 1f)
            },
            popExitTransition = {
                fadeOut(tween(300))
            }
        ) {
            // Only this screen gets paddingValues. The other screens are composed without the
            // outer padding, and the moneybox screens below get an explicit zero.
            ProfileScreen(
                contentPadding = paddingValues,
                navController = navController,
                messagePresenter = messagePresenter
            )
        }

        composable(route = EditRoute.route) {
            EditProfileScreen(
                navController = navController,
                messagePresenter = messagePresenter
            )
        }

        composable(route = AccountRoute.route) {
            BankAccountScreen(
                navController = navController,
                messagePresenter = messagePresenter
            )
        }

        composable(route = TaxRoute.route) {
            MoneyBoxScreen(
                navController = navController,
                messagePresenter = messagePresenter
            )
        }

        // The tax_event_id query argument is read as a string.
        composable(
            route = TaxDetailsRoute.route,
            arguments = listOf(navArgument("tax_event_id") {
                type = NavType.StringType
            })
        ) {
            // This screen is given only the controller and the presenter. The tax_event_id
            // argument declared above is not passed to it as a parameter here.
            MoneyBoxEventDetailsScreen(
                navController = navController,
                messagePresenter = messagePresenter
            )
        }

        composable(route = FaqRoute.route) {
            FaqScreen(
                navController = navController
            )
        }

        composable(route = FeedbackRoute.route) {
            FeedbackScreen(
                navController = navController,
                messagePresenter = messagePresenter
            )
        }

        // The chosen country goes into the credentials path, which the credentials route below
        // reads as its country argument.
        composable(route = ProfileMgCountryChooseRoute.route) {
            // The credentials screen is pushed on top of this list, so Back from the credentials
            // form returns to the country choice.
            MoneyboxChooseCountryScreen(
                navController = navController,
                contentPadding = PaddingValues(0.dp),
                onChoose = {
                    navController.navigate(ProfileMbCredentialsRoute.credentialsPath(it))
                }
            )
        }

        // The route is a literal rather than a route object constant. Its path and its country
        // query name must stay in step with what ProfileMbCredentialsRoute.credentialsPath builds.
        composable(route = "reg_mb_credentials?country={country}") {
            // The argument is read once and kept across recompositions of this entry.
            val country = remember {
                // it is this destination's NavBackStackEntry. With no arguments bundle or no
                // country key the result is null, and require rejects that below.
                it.arguments?.getString("country")
            }
            // A missing country throws here. valueOf also throws if the name matches no
            // PassportCountry constant.
            require(country != null)

            // On success the stack is popped back to the profile's start screen, which stays because
            // the pop is not inclusive. The success screen is then pushed, so Back from it returns to
            // the profile and not to the credentials form.
            MoneyboxEnterCredentialsScreen(
                navController = navController,
                contentPadding = PaddingValues(0.dp),
                country = PassportCountry.valueOf(country),
                messagePresenter = messagePresenter,
                onConnectSuccess = {
                    navController.popBackStack(route = InfoRoute.route, inclusive = false)
                    navController.navigate(ProfileMbSuccessRoute.route)
                }
            )
        }

        // Dismissing pops only this dialog, and the success flow left InfoRoute directly beneath
        // it. For example, a stack of profile, country list and credentials becomes profile plus
        // this dialog on success, and dismissing leaves the profile alone.
        composable(route = ProfileMbSuccessRoute.route) {
            SingleButtonDialog(
                image = DialogImage.Success,
                title = UiText(R.string.moneybox_success_title),
                contentText = UiText(R.string.moneybox_success_content),
                buttonText = UiText(R.string.moneybox_success_button),
                onDismiss = { navController.popBackStack() }
            )
        }

        composable(route = DocumentsRoute.route) {
            DocumentsScreen(
                navController = navController,
                messagePresenter = messagePresenter
            )
        }
    }
}
