/*
 * Navigation route object for the task filter screen.
 */
package tasks.navigation

import app.route.Route

object FiltersRoute : Route("filters")
