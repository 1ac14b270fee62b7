package registration.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry
import n.d0_2

/**
 * Enter transition for RegNoInnRoute: a 300 ms tween, paired with the identity BoxIntLambda.
 */
internal object FadeInEnterTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        return androidx.compose.animation.g_2.J(tween(300, easing = d0_2.a()), BoxIntLambda)
    }
}
