/*
 * Info screen route, declared internal so only this module sees it.
 */
package app.routes

import app.route.Route

internal object InfoRoute : Route("info")
