/*
 * Declares a single route object by passing the string "account" to Route.
 */
package app.routes

import app.route.Route

object AccountRoute : Route("account")
