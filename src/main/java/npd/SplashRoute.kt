/*
 * Declares the navigation route used for the splash screen.
 */
package npd

import app.route.Route

object SplashRoute : Route("splash")
