/*
 * Publishes binding progress as BindingState values by calling RegistrationInteractor inside
 * viewModelScope. checkBindingStatus maps the checkNalogru decision to Approved, Rejected or
 * InProgress. onBindSuccess finishes registration, advances the stored stage and emits Bound, or
 * emits Error on failure. onResendNalogruRequest calls checkNalogru(true), emits ResendRequested
 * or Error, then runs the status check again.
 */
package binding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.registration.RegistrationInteractor
import com.belbemex.bank.npd.registration.RegistrationStage
import com.belbemex.bank.npd.registration.api.Decision
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import storage.AppPreferences

class BindingViewModel(
    private val registrationInteractor: RegistrationInteractor,
    private val commonPreferences: AppPreferences
) : ViewModel() {

    /**
     * replay = 1 hands the latest state to a collector that subscribes after the emit, such as a
     * screen recreated after rotation.
     */
    val state = MutableSharedFlow<BindingState>(replay = 1)

    fun checkBindingStatus() {
        viewModelScope.launch {
            registrationInteractor.checkNalogru().fold(
                ifLeft = {  },
                ifRight = { result ->
                    when (result.decision) {
                        Decision.OK -> state.emit(BindingState.Approved)
                        Decision.REJECTED -> state.emit(BindingState.Rejected)
                        Decision.IN_PROGRESS -> state.emit(BindingState.InProgress)
                        else -> {}
                    }
                }
            )
        }
    }

    fun onBindSuccess() {
        viewModelScope.launch {
            registrationInteractor.finishRegistration().fold(
                ifLeft = { e -> state.emit(BindingState.Error(e)) },
                ifRight = {
                    val preference = commonPreferences.registrationData
                    if (preference != null) {
                        // Stored data is updated only when it exists; with none, Bound is still
                        // emitted.
                        preference.stage = RegistrationStage.RegionActivities
                        commonPreferences.registrationData = preference
                    }
                    state.emit(BindingState.Bound)
                }
            )
        }
    }

    fun onResendNalogruRequest() {
        viewModelScope.launch {
            // A failed resend emits Error, and the status check below still runs.
            registrationInteractor.checkNalogru(true).fold(
                ifLeft = { e -> state.emit(BindingState.Error(e)) },
                ifRight = { state.emit(BindingState.ResendRequested) }
            )
            // The check follows the resend, so its state arrives after ResendRequested.
            checkBindingStatus()
        }
    }
}
