package tasks.navigation

import app.route.Route

object TaskDetailsRoute : Route("task_details") {
    /**
     * buildRoute("42", true) gives "task_details/42?avito=true", the pattern tasksNavigation registers.
     */
    fun buildRoute(taskId: String, isAvito: Boolean = false) =
        "task_details/$taskId?avito=$isAvito"
}
