/*
 * Adds a nested navigation graph under the tasks tab's route with three destinations: the task
 * list, task details and filters. Each destination renders its screen with the shared padding,
 * NavController and MessagePresenter. The list opens first. Details is reached through a route
 * holding a task id and an optional avito flag, or through a deep link. Filters slides in from the
 * right.
 */
package tasks.navigation

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import androidx.navigation.navigation
import navigation.NavigationItems
import app.npd.MessagePresenter
import taskdetails.TaskDetailsScreen
import taskfilter.TaskFilterScreen
import app.tasks3.TasksScreen

fun NavGraphBuilder.tasksNavigation(
    paddingValues: PaddingValues,
    navController: NavController,
    messagePresenter: MessagePresenter,
) {
    navigation(
        route = NavigationItems.TasksItem.route,
        startDestination = ListRoute.route,
    ) {
        // The list fades in over 300 ms when entered and fades out when another destination covers
        // it.
        composable(
            route = ListRoute.route,
            enterTransition = { fadeIn(animationSpec = tween(300), initialAlpha = 0f) },
            exitTransition = { fadeOut() },
            popEnterTransition = { fadeIn() },
            popExitTransition = { fadeOut(animationSpec = tween(300), targetAlpha = 0f) },
        ) {
            TasksScreen(paddingValues, navController, messagePresenter)
        }
        // This pattern must match TaskDetailsRoute.buildRoute. For example, "task_details/42"
        // gives task_id "42", and avito keeps its default of false.
        composable(
            route = "task_details/{task_id}?avito={avito}",
            arguments = listOf(
                navArgument("task_id") {
                    type = NavType.StringType
                },
                navArgument("avito") {
                    type = NavType.BoolType
                    defaultValue = false
                }
            ),
            deepLinks = listOf(
                navDeepLink {
                    uriPattern = "npd-main://tasks/details/{task_id}?avito={avito}"
                }
            )
        ) { backStackEntry ->
            val taskId = remember {
                // remember keeps the id fixed for this back stack entry across recompositions. A
                // missing id throws rather than opening the screen without a task.
                backStackEntry.arguments?.getString("task_id")
                    ?: throw RuntimeException("[task_id] must be provided to TaskDetailsRoute.buildRoute")
            }
            val isAvito = remember {
                // This falls back to false when the arguments bundle or the key is absent,
                // matching the declared default.
                backStackEntry.arguments?.getBoolean("avito", false) ?: false
            }
            TaskDetailsScreen(
                taskId = taskId,
                messagePresenter = messagePresenter,
                navController = navController,
                isAvito = isAvito,
                onBackClick = null,
            )
        }
        composable(
            route = FiltersRoute.route,
            enterTransition = {
                slideInHorizontally(
                    initialOffsetX = { it },
                    animationSpec = tween(300, easing = FastOutSlowInEasing)
                )
            },
            exitTransition = {
                fadeOut()
            },
            popEnterTransition = {
                fadeIn()
            },
            popExitTransition = {
                slideOutHorizontally(
                    targetOffsetX = { it },
                    animationSpec = tween(300)
                )
            },
        ) {
            TaskFilterScreen(
                navController = navController,
                messagePresenter = messagePresenter
            )
        }
    }
}
