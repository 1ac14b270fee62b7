/*
 * Starts registration for an entered INN and reports the outcome as a state on a replaying flow. A
 * success saves RegistrationData with the current time, stage CheckNpd, the returned token and the
 * INN, then emits RegistrationCompleteState. A RegistrationError is emitted as Error instead.
 */
package npd.registration.inn

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belbemex.bank.npd.registration.RegistrationData
import com.belbemex.bank.npd.registration.RegistrationStage
import com.belbemex.bank.npd.registration.api.RegistrationError
import com.belbemex.bank.npd.registration.api.StartRegistrationResult
import arrow.core.getOrElse
import either.discard
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.registration.RegistrationInteractor
import storage.AppPreferences

class EnterInnViewModel(
  private val registrationInteractor: RegistrationInteractor,
  private val commonPreferences: AppPreferences,
) : ViewModel() {

  /**
   * A replay of one lets a collector that subscribes after an emit still receive the latest state.
   */
  private val _events: MutableSharedFlow<RegistrationState> = MutableSharedFlow(replay = 1)

  val events: MutableSharedFlow<RegistrationState>
    get() = _events

  fun onInnEntered(inn: String) {
    viewModelScope.launch {
      registrationInteractor.startRegistration(inn)
        .map { result: StartRegistrationResult ->
          val registrationData: RegistrationData =
            RegistrationData(System.currentTimeMillis(), RegistrationStage.CheckNpd, result.token, inn)
          // Saving comes before the completion event, so anything that reacts to the event can
          // already read the stored data.
          commonPreferences.setRegistrationData(registrationData)
          _events.emit(RegistrationState.RegistrationCompleteState)
        }.getOrElse { error: RegistrationError ->
          _events.emit(RegistrationState.Error(error))
        }.discard()
    }
  }
}
