/*
 * Shows the splash screen. It resolves the launch state once, then navigates to onboarding, phone
 * entry or PIN check, or shows a rooted-device warning or an update dialog instead. Three
 * remembered states hold the dialog flags and the update details: the effect writes them and
 * recomposition reads them. Every navigation pops the splash route inclusively, so the splash
 * screen leaves the back stack.
 */
package app.launch

import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.core.viewModel
import com.belbemex.bank.npd.update.ApplicationUpdateViewObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import npd.SplashRoute
import androidx.navigation.NavController
import registration.navigation.OnBoardingRoute
import registration.navigation.PhoneRoute
import registration.navigation.PinVerifyRoute
import ui.widget.button.BelbemexTextButton
import ui.text.TextStyleSize
import ui.text.UiText
import update.ui.ApplicationUpdateDialog

@Composable
fun SplashScreen(navController: NavController) {
    val viewModel = viewModel<LaunchViewModel>()
    // remember keeps these flags across recompositions. They are lost if the screen leaves
    // composition, and the effect then runs again when it returns.
    val rootedDialogShown = remember { mutableStateOf(false) }
    val updateDialogShown = remember { mutableStateOf(false) }
    // Stays null until an UpdateNeeded result arrives, and the update dialog is read only after
    // that.
    val updateObject = remember { mutableStateOf<ApplicationUpdateViewObject?>(null) }
    // The key never changes, so the launch state is resolved only once while this screen stays in
    // composition, not on every recomposition.
    LaunchedEffect(true) {
        // The check is made off the main thread: a gateway's login gate must be able to show meanwhile. Its result is
        // handed back on the main thread, where navigation must run whatever dispatcher resumes this effect.
        when (val result = withContext(Dispatchers.IO) { viewModel.resolveLaunchState() }.let { withContext(Dispatchers.Main) { it } }) {
            is LaunchState.FirstLaunch -> {
                // A rooted device on first launch does not navigate here. It stays on the splash
                // screen until the warning dialog is dismissed or confirmed.
                when (result.isRooted) {
                    true -> rootedDialogShown.value = true
                    false -> navController.navigate(OnBoardingRoute.route) {
                        // Removing the splash route from the back stack keeps Back on the next
                        // screen from returning here.
                        popUpTo(SplashRoute.route) { inclusive = true }
                    }
                }
            }

            is LaunchState.Ready -> navController.navigate(PhoneRoute.route) {
                // Phone entry is reached only when there is no update, this is not a first launch,
                // and there was no previous authorization.
                popUpTo(
                    SplashRoute.route
                ) { inclusive = true }
            }

            is LaunchState.AuthorizedPreviously -> navController.navigate(PinVerifyRoute.route) {
                // A previous authorization sends the user to PIN check instead of phone entry,
                // again with the splash screen removed from the back stack.
                popUpTo(
                    SplashRoute.route
                ) { inclusive = true }
            }

            is LaunchState.UpdateNeeded -> {
                // Both values are written with no suspension between them, so updateObject is set
                // whenever updateDialogShown is read as true.
                updateDialogShown.value = result.value.first
                updateObject.value = result.value.second
            }
        }
    }

    // The rooted warning takes precedence over the update dialog. Dismissing it and confirming it
    // both lead to onboarding, so the warning never blocks the user.
    if (rootedDialogShown.value) {
        // The dialog's title shows rooted_dialog_content and its body shows rooted_dialog_text.
        // Both ways of closing it clear the flag before they navigate.
        AlertDialog(
            onDismissRequest = {
                rootedDialogShown.value = false
                navController.navigate(OnBoardingRoute.route) {
                    popUpTo(SplashRoute.route) { inclusive = true }
                }
            },
            confirmButton = {
                BelbemexTextButton(
                    modifier = Modifier.padding(horizontal = 20.dp, vertical = 15.dp),
                    text = UiText(R.string.got_it),
                    style = TextStyleSize.TS500_M,
                    onClick = {
                        rootedDialogShown.value = false
                        navController.navigate(OnBoardingRoute.route) {
                            popUpTo(SplashRoute.route) { inclusive = true }
                        }
                    }
                )
            },
            title = {
                Text(text = stringResource(R.string.rooted_dialog_content))
            },
            text = {
                Text(text = stringResource(R.string.rooted_dialog_text))
            },
        )
    } else if (updateDialogShown.value) {
        // This non-null assertion relies on updateObject being set together with updateDialogShown.
        ApplicationUpdateDialog(updateObject.value!!)
    }
}
