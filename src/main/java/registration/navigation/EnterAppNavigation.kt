/*
 * Registers the login and registration destinations on a navigation graph, mapping each route to
 * its screen or dialog. Screens get the shared controller and, where they take them, the padding
 * and message presenter, and they navigate on their own. Only the Moneybox steps are chained here:
 * the picked country goes into the credentials route and is parsed back into a PassportCountry,
 * and a successful connect opens a success dialog whose dismissal leads to PIN creation. Two
 * destinations read typed route arguments set up by builder objects.
 */
package registration.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.npd.MessagePresenter
import app.registration.agree.RegistrationAgreeScreen
import binding.BindingScreen
import binding.NoNpdStatusScreen
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.profile.api.PassportCountry
import com.belbemex.bank.npd.registration.enter_pin.EnterPinScreen
import com.belbemex.bank.npd.registration.otp.OtpVerifyScreen
import pin.PinMode
import moneybox.MoneyboxChooseCountryScreen
import moneybox.MoneyboxEnterCredentialsScreen
import npd.multiaccount.MultiAccountScreen
import npd.registration.inn.EnterInnScreen
import npd.registration.password.LoginPasswordScreen
import mivolix.NoInnScreen
import zennonor.RegionActivitiesScreen
import registration.LoginPhoneScreen
import ui.dialog.DialogImage
import ui.dialog.SingleButtonDialog
import ui.text.UiText
import app.onboarding.OnBoardingScreen

/**
 * Written as an extension on the graph builder so a NavHost can pull these destinations in.
 * paddingValues defaults to zero, so callers without scaffold insets can leave it out.
 */
fun NavGraphBuilder.buildEnterAppGraph(
    globalNavController: NavHostController,
    paddingValues: PaddingValues = PaddingValues(0.dp),
    messagePresenter: MessagePresenter
) {
    composable(OnBoardingRoute.route) {
        OnBoardingScreen(globalNavController)
    }
    composable(PhoneRoute.route) {
        LoginPhoneScreen(globalNavController, paddingValues, messagePresenter)
    }
    // PrivateFlagArgumentBuilder types and defaults the "private" flag, so a route that omits it
    // still reads as false.
    composable(VerifyOtpRoute.route, arguments = listOf(navArgument("private", PrivateFlagArgumentBuilder))) {
        // remember keeps the first value read for this back stack entry across recompositions. The
        // elvis covers a missing arguments bundle, and the flag is passed on as isNewSession.
        val isPrivate = remember { it.arguments?.getBoolean("private") ?: false }
        OtpVerifyScreen(
            navController = globalNavController,
            contentPadding = paddingValues,
            messagePresenter = messagePresenter,
            isNewSession = isPrivate,
        )
    }
    composable(PasswordRoute.route) {
        LoginPasswordScreen(globalNavController, messagePresenter, paddingValues)
    }

    composable(ManyConstraintsRoute.route) {
        MultiAccountScreen(
            navController = globalNavController
        )
    }
    composable(RegAgreeRoute.route) {
        RegistrationAgreeScreen(
            navController = globalNavController
        )
    }
    // PIN creation and verification share EnterPinScreen and differ only in pinMode.
    composable(PinCreateRoute.route) {
        EnterPinScreen(
            navController = globalNavController,
            contentPadding = paddingValues,
            pinMode = PinMode.CreatePin,
            messagePresenter = messagePresenter,
        )
    }
    composable(PinVerifyRoute.route) {
        EnterPinScreen(
            navController = globalNavController,
            contentPadding = paddingValues,
            pinMode = PinMode.VerifyPin,
            messagePresenter = messagePresenter,
        )
    }
    composable(
        RegInnRoute.route,
    ) {
        EnterInnScreen(
            globalNavController,
            paddingValues,
            messagePresenter
        )
    }
    // This is the only destination here with its own transitions. It slides in, fades out on a
    // forward move, fades in on return, and slides out when popped.
    composable(
        RegNoInnRoute.route,
        enterTransition = SlideInEnterTransition,
        exitTransition = FadeOutExitTransition,
        popEnterTransition = FadeInTransition,
        popExitTransition = SlideExitTransition
    ) {
        NoInnScreen(
            globalNavController,
            paddingValues
        )
    }
    composable(
        RegIsNpdRoute.route,
    ) {
        NoNpdStatusScreen(
            globalNavController,
            paddingValues,
            messagePresenter,
            showCloseIcon = true
        )
    }
    composable(
        RegBindingRoute.route,
    ) {
        BindingScreen(
            globalNavController,
            paddingValues,
            messagePresenter,
        )
    }
    composable(
        RegRegionActivitiesRoute.route,
    ) {
        RegionActivitiesScreen(
            globalNavController,
            paddingValues,
            messagePresenter,
        )
    }
    composable(
        route = RegMbCountryRoute.route
    ) {
        // The trailing lambda receives the country the user picked and pushes the credentials
        // destination, whose route createRoute builds from it.
        MoneyboxChooseCountryScreen(
            navController = globalNavController,
            contentPadding = paddingValues,
        ) { country ->
            globalNavController.navigate(
                RegMbCredentialsRoute.createRoute(country)
            )
        }
    }
    // CountryArgumentBuilder types the country argument as a string and gives it a fallback
    // default.
    composable(
        route = RegMbCredentialsRoute.route,
        arguments = listOf(
            navArgument(
                "country",
                CountryArgumentBuilder
            )
        )
    ) {
        val countryParam = remember { it.arguments?.getString("country") }
        // require throws IllegalArgumentException if the string is missing, which stops this
        // destination before the screen is built.
        require(countryParam != null)
        // PassportCountry.valueOf needs the string to match an enum constant name exactly, case
        // included, and throws IllegalArgumentException otherwise. On a successful connect the
        // screen pushes the success dialog destination.
        MoneyboxEnterCredentialsScreen(
            navController = globalNavController,
            contentPadding = paddingValues,
            country = PassportCountry.valueOf(countryParam),
            messagePresenter = messagePresenter,
            onConnectSuccess = {
                globalNavController.navigate(
                    RegMbSuccessRoute.route
                )
            }
        )
    }
    composable(
        route = RegMbSuccessRoute.route
    ) {
        // Dismissing the dialog pushes PIN creation onto the back stack without popping, so the
        // Moneybox steps stay beneath it.
        SingleButtonDialog(
            onDismiss = {
                globalNavController.navigate(
                    PinCreateRoute.route
                )
            },
            image = DialogImage.Success,
            title = UiText(R.string.moneybox_success_title),
            contentText = UiText(R.string.moneybox_success_content),
            buttonText = UiText(R.string.moneybox_success_button),
        )
    }
    // Unlike the others, this destination takes its content from
    // RegistrationComposables.successContent instead of an inline lambda.
    composable(
        RegSuccessRoute.route,
        content = RegistrationComposables.successContent
    )
}
