/*
 * Sends the feedback text through the profile repository in viewModelScope and publishes the
 * outcome as a FeedbackEvent: Sent on Right, and SendError carrying the Left value.
 */
package profile.feedback

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import either.exhaustive
import profile.ProfileRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class FeedbackViewModel(
    private val profileRepository: ProfileRepository
) : ViewModel() {

    /**
     * Has no replay, so an event emitted while nothing collects is not delivered to later
     * collectors.
     */
    val events = MutableSharedFlow<FeedbackEvent>()

    fun onSendFeedback(feedback: String) {
        viewModelScope.launch {
            when (val result = profileRepository.sendFeedback(feedback)) {
                is Either.Right -> events.emit(FeedbackEvent.Sent)
                is Either.Left -> events.emit(FeedbackEvent.SendError(result.value))
            }.exhaustive
        }
    }
}
