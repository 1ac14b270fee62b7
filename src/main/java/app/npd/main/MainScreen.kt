/*
 * Builds the main screen: a scaffold whose bottom bar switches between top-level routes and whose
 * body hosts the "npd-main" navigation graph, assembled from the tasks, events, profile and global
 * sub-graphs. On first composition it obtains a view model through a custom factory and asks it to
 * load data. It then forwards each URI from the deep-link flow to the shared nav controller. The
 * bottom bar observes the current back-stack entry, so selection, tint and enabled state follow
 * navigation. isRestricted both disables bottom items and moves the start destination to the
 * profile route.
 */
package app.npd.main

import android.net.Uri
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import eventnav.addEventsGraph
import icons.AppIcon
import kotlinx.coroutines.flow.Flow
import navigation.NavigationItems
import navigation.globalNavigation
import navigation.LocalMainNavController
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance
import app.npd.MessagePresenter
import app.routes.profileNavigation
import tasks.navigation.tasksNavigation
import theme.ColorPalette

/**
 * Relies on LocalMainNavController and LocalViewModelStoreOwner being provided by an enclosing
 * composition; the one nav controller drives the bottom bar, the NavHost and deep links.
 */
@Composable
fun MainScreen(
    messagePresenter: MessagePresenter,
    deepLinkFlow: Flow<Uri>,
    isRestricted: Boolean = false
) {
    val navController = LocalMainNavController.current
    // checkNotNull throws IllegalStateException with this message when no owner is provided, so
    // the screen fails immediately instead of building a view model without a store.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    val context = LocalContext.current
    // The view model instance is resolved from the closest Kodein container
    val viewModel = ViewModelProvider(
        viewModelStoreOwner,
        object : ViewModelProvider.Factory {
            // ViewModelProvider calls create only when its store has no MainScreenViewModel yet,
            // so the Kodein lookup runs once per store and later recompositions get the stored
            // instance back.
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val kodeinDi by closestKodein(context)
                val instance by kodeinDi.instance<MainScreenViewModel>()

                // The cast is unchecked because create is generic; it holds only while get below
                // asks for MainScreenViewModel::class.java.
                @Suppress("UNCHECKED_CAST")
                return instance as T
            }
        }
    ).get(MainScreenViewModel::class.java)

    // Keyed on a constant, so the effect starts once when MainScreen enters composition, is not
    // restarted on recomposition, and is cancelled when the screen leaves.
    LaunchedEffect(true) {
        viewModel.onLoadData()

        // collect suspends for as long as the flow stays active, so onLoadData is called before
        // any deep link is handled, and each emitted Uri becomes one navigate call.
        deepLinkFlow.collect {
            navController.navigate(it)
        }
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        bottomBar = {
            BottomNavigation(backgroundColor = ColorPalette.surface) {
                val navBackStackEntry by navController.currentBackStackEntryAsState()
                val currentDestination = navBackStackEntry?.destination

                // An item counts as selected when any destination in the current destination's
                // parent chain has the item's route, so screens nested inside an item's graph keep
                // that item highlighted.
                NavigationItems.items.forEach { item ->
                    val currentSelected = currentDestination?.hierarchy?.any { it.route == item.route() } == true
                    // When isRestricted is false every item is enabled; when it is true, only
                    // items whose isEnabledWhenRestricted() returns true stay enabled.
                    val isActive = item.isEnabledWhenRestricted() || !isRestricted
                    // The disabled tint is checked first, so an item that is selected but inactive
                    // under isRestricted is still drawn with iconDisabled.
                    val iconColor = if (!isActive) {
                        ColorPalette.iconDisabled
                    } else if (currentSelected) {
                        MaterialTheme.colors.primary
                    } else {
                        ColorPalette.iconUnselected
                    }

                    BottomNavigationItem(
                        selected = currentSelected,
                        onClick = {
                            if (!currentSelected) {
                                // Tapping the already selected item does nothing; otherwise the
                                // whole "npd-main" graph is popped, so switching tabs does not
                                // pile screens onto the back stack.
                                navController.navigate(item.route()) {
                                    popUpTo("npd-main") {
                                        inclusive = true
                                    }
                                    // launchSingleTop avoids a second copy of the target on top,
                                    // and restoreState brings back state previously saved for that
                                    // route, if any.
                                    launchSingleTop = true
                                    restoreState = true
                                }
                            }
                        },
                        icon = {
                            AppIcon(
                                imageVector = ImageVector.vectorResource(item.icon()),
                                tint = iconColor
                            )
                        },
                        enabled = isActive,
                        selectedContentColor = ColorPalette.secondary
                    )
                }
            }
        }
    ) { paddingValues ->
        Box(Modifier.fillMaxSize().padding(10.dp), contentAlignment = Alignment.Center) {
            // Forward navigation slides the new screen in from the right and the old one out to
            // the left over 300 ms; back navigation mirrors both directions, with offsets equal to
            // the full width.
            NavHost(
                navController = navController,
                startDestination = if (isRestricted) NavigationItems.ProfileItem.route() else NavigationItems.TasksItem.route(),
                route = "npd-main",
                enterTransition = { slideInHorizontally(animationSpec = tween(300, easing = FastOutSlowInEasing), initialOffsetX = { it }) },
                exitTransition = { slideOutHorizontally(animationSpec = tween(300), targetOffsetX = { -it }) },
                popEnterTransition = { slideInHorizontally(animationSpec = tween(300, easing = FastOutSlowInEasing), initialOffsetX = { -it }) },
                popExitTransition = { slideOutHorizontally(animationSpec = tween(300), targetOffsetX = { it }) }
            ) {
                // Each sub-graph adds its destinations to this NavHost and receives the Scaffold
                // padding so its content clears the bottom bar; globalNavigation is the only one
                // given no padding.
                tasksNavigation(
                    paddingValues = paddingValues,
                    navController = navController,
                    messagePresenter = messagePresenter
                )
                addEventsGraph(
                    paddingValues = paddingValues,
                    navController = navController,
                    messagePresenter = messagePresenter
                )
                profileNavigation(
                    paddingValues = paddingValues,
                    navController = navController,
                    messagePresenter = messagePresenter
                )
                globalNavigation(
                    navController = navController,
                    messagePresenter = messagePresenter
                )
            }
        }
    }
}
