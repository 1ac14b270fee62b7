/*
 * Builds the task details deep link, always with avito=false appended.
 */
package deeplink

/**
 * Ссылки на детали задачи.
 */
object TaskLinks {

    fun task(taskId: String): String = "npd-main://tasks/details/$taskId?avito=false"
}
