package app.route

/**
 * Open so each destination can subclass it and carry a fixed route string.
 */
open class Route(val route: String)

/**
 * The destination string of this route in the navigation graph.
 */
fun Route.graph(): String = route
