package app.routes

import app.route.Route

/** Маршрут раздела "Налоги" */
object TaxRoute : Route("tax")
