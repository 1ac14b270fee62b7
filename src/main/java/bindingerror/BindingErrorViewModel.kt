/*
 * Asks the registration interactor for the status and turns each result into one BindingErrorEvent
 * on a shared flow that the screen collects. Both actions launch in viewModelScope and call the
 * same status query, but they map the results differently. The check maps the no-status error to
 * NotInRegistry and any success to Bound. The resend treats an already-granted permission or an OK
 * decision as Completed, and any other decision as RequestSent. Every remaining error becomes
 * Error.
 */
package bindingerror

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.registration.RegistrationInteractor
import com.belbemex.bank.npd.registration.api.Decision
import com.belbemex.bank.npd.registration.api.RegistrationError
import either.exhaustive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class BindingErrorViewModel(
    private val registrationInteractor: RegistrationInteractor,
) : ViewModel() {

    /**
     * No event is replayed, so a restarted collection does not see the last one again.
     */
    val events = MutableSharedFlow<BindingErrorEvent>()

    fun onCheckNpdStatus() {
        viewModelScope.launch {
            registrationInteractor.getRegistrationStatus().fold(
                ifLeft = {
                    if (it is RegistrationError.NoNpdStatus) {
                        // With no replay or buffer, emit suspends until every current collector
                        // takes the event, and it is dropped if no collector is active.
                        events.emit(BindingErrorEvent.NotInRegistry)
                    } else {
                        events.emit(BindingErrorEvent.Error(it))
                    }
                },
                ifRight = {
                    events.emit(BindingErrorEvent.Bound)
                },
            ).exhaustive
        }
    }

    fun onSendBindRequest() {
        viewModelScope.launch {
            registrationInteractor.getRegistrationStatus().fold(
                ifLeft = {
                    if (it is RegistrationError.NalogPermissionAlreadyGranted) {
                        events.emit(BindingErrorEvent.Completed)
                    } else {
                        events.emit(BindingErrorEvent.Error(it))
                    }
                },
                ifRight = {
                    if (it.decision == Decision.OK) {
                        events.emit(BindingErrorEvent.Completed)
                    } else {
                        events.emit(BindingErrorEvent.RequestSent)
                    }
                },
            ).exhaustive
        }
    }
}
