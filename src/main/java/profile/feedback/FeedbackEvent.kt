/*
 * Results of one feedback send: delivered, or failed with a network error.
 */
package profile.feedback

import com.belbemex.bank.npd.core.network.DefaultError

sealed class FeedbackEvent {
    object Sent : FeedbackEvent()
    data class SendError(val error: DefaultError) : FeedbackEvent()
}
