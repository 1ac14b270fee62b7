/*
 * Feedback screen route, visible only inside this compilation module.
 */
package app.routes

import app.route.Route

internal object FeedbackRoute : Route("feedback")
