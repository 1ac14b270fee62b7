/*
 * Argument-free registration destination addressed by the literal string passed to Route.
 */
package registration.navigation

import app.route.Route

internal object RegBindingRoute : Route("reg_binding")
