/*
 * Supplies the forward-exit animation for the no-INN destination. It is a fade down to fully
 * transparent, using fadeOut's default timing because no animation spec is passed.
 */
package registration.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeOut
import androidx.navigation.NavBackStackEntry

internal object FadeOutExitTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        return fadeOut(
            targetAlpha = 0f
        )
    }
}
