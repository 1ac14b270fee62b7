package tasks.navigation

import app.route.Route

object TaskDetailsRoute : Route("details") {
    /**
     * buildRoute("42", true) gives "details/42?avito=true", the pattern tasksNavigation registers.
     */
    fun buildRoute(taskId: String, isAvito: Boolean = false) =
        "details/$taskId?avito=$isAvito"
}
