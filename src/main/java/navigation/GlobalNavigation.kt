/*
 * Adds two top-level destinations to a navigation graph: a binding error screen chosen by user
 * status, and a receipt viewer chosen by receipt name and a canceled flag. Both screens get the
 * navController and messagePresenter passed to globalNavigation. Route arguments are read once
 * under remember and converted before the screen is composed. Both screens slide in from the right
 * and slide back out to the right when popped.
 */
package navigation

import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.npd.MessagePresenter
import bindingerror.BindingErrorScreen
import com.belbemex.bank.npd.profile.UserStatus
import receipt.ReceiptViewScreen

fun NavGraphBuilder.globalNavigation(
    navController: NavController,
    messagePresenter: MessagePresenter
) {

    // The reason query argument is typed as Int, so callers pass a UserStatus ordinal rather than
    // its name.
    composable(
        route = "bind_error?reason={reason}",
        arguments = listOf(navArgument("reason") {
            type = NavType.IntType
        }),
        enterTransition = { slideInHorizontally(tween(300, easing = FastOutSlowInEasing)) { it } },
        exitTransition = { fadeOut(targetAlpha = 0f) },
        popEnterTransition = { fadeIn(initialAlpha = 0f) },
        popExitTransition = { slideOutHorizontally(tween(300)) { it } },
    ) {
        // "reason" carries the ordinal of a UserStatus
        val statusOrdinal = remember { it.arguments?.getInt("reason") ?: 0 }
        // A Healthy status is rejected by throwing, so callers must navigate here only with an
        // error status.
        if (statusOrdinal == UserStatus.Healthy.ordinal) {
            throw RuntimeException("Healthy - недопустимое значение")
        }
        // Only NotConnected is matched exactly. Every other ordinal, including one outside
        // UserStatus, is shown as NotNpd.
        BindingErrorScreen(
            navController = navController,
            messagePresenter = messagePresenter,
            userStatus = if (statusOrdinal == UserStatus.NotConnected.ordinal) {
                UserStatus.NotConnected
            } else {
                UserStatus.NotNpd
            }
        )
    }

    composable(
        route = "receipt?receipt_name={receipt_name}&canceled={canceled}",
        arguments = listOf(
            navArgument("receipt_name") {
                type = NavType.StringType
            },
            navArgument("canceled") {
                type = NavType.BoolType
            }),
        enterTransition = { slideInHorizontally(tween(300, easing = FastOutSlowInEasing)) { it } },
        exitTransition = { fadeOut(targetAlpha = 1f) },
        popEnterTransition = { fadeIn(initialAlpha = 1f) },
        popExitTransition = { slideOutHorizontally(tween(300)) { it } },
    ) {
        // A missing receipt_name throws here rather than opening an empty receipt, and remember
        // keeps the value read on the first composition.
        val receiptName = remember {
            it.arguments?.getString("receipt_name")
                ?: throw RuntimeException("[receipt_name] must be provided to ReceiptRoutes.Receipt.route")
        }
        // canceled falls back to false when the entry has no arguments bundle.
        val canceled = remember {
            it.arguments?.getBoolean("canceled") ?: false
        }
        ReceiptViewScreen(
            navController = navController,
            messagePresenter = messagePresenter,
            receiptId = receiptName,
            canceled = canceled
        )
    }
}
