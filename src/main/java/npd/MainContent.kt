/*
 * Hosts the root UI: a full-screen box with a short-lived message banner drawn over content chosen
 * by the session state. The message presenter built here is passed to the navigation graphs and
 * the main screen, so any of them can recolour the banner, set its text and show it for five
 * seconds. In the loading state a navigation host starts at the splash route, and the authorized
 * and unauthorized states both show the main screen. An expired-session flag forces the state back
 * to loading and restarts navigation from the splash route.
 */
package npd

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import app.npd.main.MainScreen
import app.npd.main.SessionState
import app.npd.MessagePresenter
import app.npd.MessageSeverity
import app.npd.popWholeBackStack
import app.launch.SplashScreen
import navigation.LocalGlobalNavController
import navigation.LocalMainViewModel
import navigation.globalNavigation
import registration.navigation.buildEnterAppGraph
import ui.text.StyledText
import ui.text.TextStyleSize
import ui.text.fromText
import theme.ColorPalette
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@Composable
fun MainContent() {
    // The presenter lambda changes these remembered states, which recomposes the banner; opacity
    // starts at 0, so nothing shows before the first message.
    val color = remember { mutableStateOf(ColorPalette.info) }
    val alpha = remember { mutableFloatStateOf(0f) }
    val message = remember { mutableStateOf("".fromText()) }
    val scope = rememberCoroutineScope()
    val viewModel = LocalMainViewModel.current
    val navController = LocalGlobalNavController.current
    // Collecting both flows as state means each new value recomposes this function and re-keys the
    // effect below.
    val sessionExpired = viewModel.sessionExpired.collectAsState()
    val sessionState = viewModel.state.collectAsState()

    // Shows the message banner for five seconds
    val messagePresenter = MessagePresenter { (severity, text) ->
        color.value =
            when (severity) {
                MessageSeverity.Info -> ColorPalette.info
                MessageSeverity.Error -> ColorPalette.primary
            }
        message.value = text
        // Each message starts its own coroutine in the composition scope, which sets opacity to 1
        // and then back to 0 after 5000 ms.
        scope.launch {
            alpha.floatValue = 1f
            delay(5000)
            alpha.floatValue = 0f
        }
    }

    // Back to the splash screen whenever the session expires
    LaunchedEffect(sessionExpired.value) {
        // The effect restarts whenever the flag changes but acts only on true; switching to
        // loading makes the branch below compose the navigation host again.
        if (sessionExpired.value) {
            viewModel.state.update { SessionState.LoadingState }
            navController.popWholeBackStack()
            navController.navigate(SplashRoute.route)
        }
    }

    Box(
        Modifier
            .fillMaxSize()
            .zIndex(10f)
            .statusBarsPadding()
            .navigationBarsPadding()
            .imePadding()
    ) {
        // The banner is declared first, but zIndex 1000 draws it over the content that follows in
        // the same Box; at alpha 0 it is still laid out, just invisible.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .alpha(alpha.floatValue)
                .background(color.value)
                .zIndex(1000f),

            ) {
            StyledText(
                modifier = Modifier
                    .statusBarsPadding()
                    .padding(horizontal = 20.dp, vertical = 15.dp),
                text = message.value,
                color = Color.White,
                style = TextStyleSize.TS500_S
            )
        }

        when (sessionState.value) {

            SessionState.LoadingState -> {

                // Keyed on Unit, this runs once each time the loading branch enters composition
                // and clears any back stack left from an earlier session.
                LaunchedEffect(Unit) {
                    navController.popWholeBackStack()
                    navController.navigate(SplashRoute.route)
                }

                // Forward navigation slides the new screen in from the right and the old one out
                // to the left; back navigation mirrors this, both over 300 ms.
                NavHost(
                    navController = navController,
                    startDestination = SplashRoute.route,
                    modifier = Modifier.fillMaxSize(),
                    enterTransition = { slideInHorizontally(tween(300, easing = FastOutSlowInEasing)) { it } },
                    exitTransition = { slideOutHorizontally(tween(300)) { -it } },
                    popEnterTransition = { slideInHorizontally(tween(300, easing = FastOutSlowInEasing)) { -it } },
                    popExitTransition = { slideOutHorizontally(tween(300)) { it } },
                ) {

                    composable(SplashRoute.route) {
                        SplashScreen(navController)
                    }

                    buildEnterAppGraph(navController, messagePresenter = messagePresenter)

                    globalNavigation(navController, messagePresenter)
                }
            }

            SessionState.AuthorizedState,
            SessionState.UnauthorizedState -> {
                // Both signed-in states share this screen; isRestricted is true only for the
                // unauthorized state.
                MainScreen(
                    messagePresenter = messagePresenter,
                    deepLinkFlow = viewModel.destinations,
                    isRestricted = sessionState.value == SessionState.UnauthorizedState,
                )
            }
        }
    }

}
