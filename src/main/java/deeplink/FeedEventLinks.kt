/*
 * Builds npd-main event detail links whose task_id is a task id, no_task for FNS events, or
 * deleted.
 */
package deeplink

/**
 * Ссылки на события ленты; task_id несёт те же метки, что и маршруты деталей события.
 */
object FeedEventLinks {

    fun fnsEvent(eventId: String): String = "npd-main://event/details/$eventId?task_id=no_task"

    fun contractorTask(eventId: String, taskId: String): String = "npd-main://event/details/$eventId?task_id=$taskId"

    fun deletedContractorTask(eventId: String): String = "npd-main://event/details/$eventId?task_id=deleted"
}
