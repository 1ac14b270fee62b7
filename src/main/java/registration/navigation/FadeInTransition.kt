/*
 * Supplies the pop-enter animation for the no-INN destination. It is a fade starting from fully
 * transparent, using fadeIn's default timing because no animation spec is passed.
 */
package registration.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.fadeIn
import androidx.navigation.NavBackStackEntry

internal object FadeInTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        return fadeIn(
            initialAlpha = 0f
        )
    }
}
