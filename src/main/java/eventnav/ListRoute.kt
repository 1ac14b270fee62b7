/*
 * Route object for the events list, the start destination of the events graph.
 */
package eventnav

import app.route.Route

object ListRoute : Route("list")
