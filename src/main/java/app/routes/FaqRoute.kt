package app.routes

import app.route.Route

/** Маршрут раздела Помощь */
object FaqRoute : Route("faq")
