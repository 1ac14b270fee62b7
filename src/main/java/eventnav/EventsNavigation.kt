/*
 * Registers a nested navigation graph under the notifications item's route, with the events list
 * as its start destination and one details destination. The details destination reads task_id and
 * event_id from the route or a deep link and picks a screen from them. A task screen takes
 * priority whenever task_id is set; an event screen is shown only when there is no task and the
 * event id is nonzero. All screens share the same NavHostController and MessagePresenter passed in
 * here.
 */
package eventnav

import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import androidx.navigation.navigation
import app.npd.MessagePresenter
import com.belbemex.bank.npd.events.EventsScreen
import details.EventDetailsScreen
import navigation.NavigationItems
import taskdetails.TaskDetailsScreen

fun NavGraphBuilder.addEventsGraph(
  paddingValues: PaddingValues,
  navController: NavHostController,
  messagePresenter: MessagePresenter
) {
  // Nested routes are reached through this graph route, and ListRoute is shown first on entering
  // it.
  val graphRoute = NavigationItems.NotificationsItem.route

  navigation(
    startDestination = ListRoute.route,
    route = graphRoute
  ) {
    // The list fades in over 300 ms on first entry and fades out over 300 ms when popped, with no
    // visible fade in the other two cases.
    composable(
      route = ListRoute.route,
      enterTransition = {
        fadeIn(animationSpec = tween(300), initialAlpha = 0f)
      },
      exitTransition = {
        fadeOut(targetAlpha = 1f)
      },
      popEnterTransition = {
        fadeIn(initialAlpha = 1f)
      },
      popExitTransition = {
        fadeOut(animationSpec = tween(300), targetAlpha = 0f)
      },
    ) {
      EventsScreen(paddingValues, navController, messagePresenter)
    }

    // The query pattern has to accept the strings that DetailsRoute builds.
    composable(
      route = "details?task_id={task_id}&event_id={event_id}",
      arguments = listOf(
        navArgument("task_id") {
          type = NavType.StringType
          // This default applies when a route or deep link leaves out task_id, which leads to the
          // event branch below.
          defaultValue = "no_task"
        },
        navArgument("event_id") {
          type = NavType.IntType
          // 0 means no event, since the branches below test for eventId != 0.
          defaultValue = 0
        }
      ),
      deepLinks = listOf(
        navDeepLink {
          uriPattern = "npd-main://event/details/{event_id}?task_id={task_id}"
        }
      )
    ) { backStackEntry ->
      val taskId = remember { backStackEntry.arguments?.getString("task_id", "no_task") ?: "no_task" }
      // remember has no keys, so both ids are read once when this entry first composes.
      val eventId = remember { backStackEntry.arguments?.getInt("event_id") ?: 0 }
      // "no_task" means only an event is shown; "deleted" means the task no longer exists
      when {
        taskId != "no_task" -> {
          // A deleted task reaches TaskDetailsScreen as a null taskId, and the event id comes
          // along when it is known.
          val taskIdOrNull = if (taskId == "deleted") null else taskId
          val eventIdOrNull = if (eventId != 0) eventId.toString() else null

          TaskDetailsScreen(
            navController = navController,
            taskId = taskIdOrNull,
            eventId = eventIdOrNull,
            messagePresenter = messagePresenter
          )
        }
        eventId != 0 -> {
          EventDetailsScreen(
            navController = navController,
            eventId = eventId,
            messagePresenter = messagePresenter
          )
        }
        else -> {
          // This is reached only when task_id is "no_task" and event_id is 0, for example on the
          // bare "details" route.
          throw RuntimeException("Unable to decide whether to show task-details or event-details")
        }
      }
    }
  }
}
