/*
 * Builds query-string routes to the "details" destination, where "deleted" or "no_task" fills
 * task_id and event_id 0 marks a missing event.
 */
package eventnav

import app.route.Route

object DetailsRoute : Route("details") {
  fun deletedTaskRoute(eventId: Int): String = "details?event_id=$eventId&task_id=deleted"

  fun noTaskRoute(eventId: Int): String = "details?event_id=$eventId&task_id=no_task"

  /**
   * Only a task is known here, so event_id is 0, which the details destination treats as no event.
   */
  fun taskRoute(taskId: String): String = "details?task_id=$taskId&event_id=0"

  fun eventTaskRoute(
    eventId: Int,
    taskId: String
  ): String = "details?event_id=$eventId&task_id=$taskId"
}
