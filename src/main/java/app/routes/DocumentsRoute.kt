package app.routes

import app.route.Route

/** Маршрут раздела документов. */
object DocumentsRoute : Route("documents")
