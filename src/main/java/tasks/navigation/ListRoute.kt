/*
 * Route for the task list, the tasks graph's start destination.
 */
package tasks.navigation

import app.route.Route

object ListRoute : Route("tasks_list")
