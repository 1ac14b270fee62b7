/*
 * Success screen route with a fixed path and no arguments.
 */
package app.routes

import app.route.Route

internal object ProfileMbSuccessRoute : Route(route = "profile_mb_success")
