package app.routes

import app.route.Route

/** Маршрут экрана редактирования */
internal object EditRoute : Route("edit")
