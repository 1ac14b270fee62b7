/*
 * Maps push notification data to a deep link string based on its type. It returns null for unknown
 * types or when the id a type needs is missing.
 */
package push.notification

import com.belbemex.bank.npd.fcm.api.NotificationData

import deeplink.FeedEventLinks
import deeplink.TaskLinks

object NotificationDeepLinkMapper {

    fun toDeepLink(data: NotificationData): String? {
        return when (data.type) {
            "fns_event" -> {
                data.feedEventId?.let {
                    FeedEventLinks.fnsEvent(it)
                }
            }

            "contractor_task" -> {
                // With both ids present, the feed event link is preferred. With only a task id, a
                // task link is used, and without a task id the result is null.
                when {
                    data.taskId != null && data.feedEventId != null ->
                        FeedEventLinks.contractorTask(data.feedEventId, data.taskId)

                    data.taskId != null ->
                        TaskLinks.task(data.taskId)

                    else -> null
                }
            }

            "deleted_contractor_task" -> {
                data.feedEventId?.let { FeedEventLinks.deletedContractorTask(it) }
            }

            else -> null
        }
    }
}
