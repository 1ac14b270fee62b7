/*
 * Horizontal slide-in used as a navigation enter transition. slideInHorizontally passes the full
 * width to the offset function, and returning it unchanged starts the content one full width to
 * the right.
 */
package registration.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.slideInHorizontally

/**
 * Enter transition for RegNoInnRoute: a 300 ms tween, paired with the identity SlideInOffset.
 */
internal object SlideInEnterTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    /**
     * The scope argument is not read, so the animation is the same whichever entries are
     * switching.
     */
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        return slideInHorizontally(tween(300, easing = FastOutSlowInEasing), SlideInOffset)
    }
}
