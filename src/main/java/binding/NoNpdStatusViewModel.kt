/*
 * Checks the user's NPD status through the registration interactor on the view model's coroutine
 * scope and reports the result as events on a shared flow. On success it moves any saved
 * registration data to the connection-check stage before it emits Success. A missing status is
 * reported only when the caller asks for a status update. Every other error is passed on wrapped
 * in Error.
 */
package binding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.registration.RegistrationInteractor
import binding.NpdStatusResult.Error
import binding.NpdStatusResult.NotFound
import binding.NpdStatusResult.Success
import com.belbemex.bank.npd.registration.RegistrationStage
import com.belbemex.bank.npd.registration.api.RegistrationError
import arrow.core.Either
import either.exhaustive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import storage.AppPreferences

class NoNpdStatusViewModel(
    private val registrationInteractor: RegistrationInteractor,
    private val commonPreferences: AppPreferences
) : ViewModel() {

    /**
     * This flow has no replay and no buffer, so each emit suspends until subscribers take the
     * value, and the value is dropped if nobody is subscribed.
     */
    val events = MutableSharedFlow<NpdStatusResult>()

    fun onCheckNpdStatus(forStatusUpdate: Boolean) {
        viewModelScope.launch {

            val npdStateRes = registrationInteractor.checkNalogru()

            when (npdStateRes) {
                is Either.Right -> {
                    commonPreferences.registrationData?.let {
                        it.stage = RegistrationStage.CheckConnection
                        commonPreferences.setRegistrationData(it)
                    }

                    events.emit(Success)
                }
                is Either.Left -> {
                    val error = npdStateRes.value

                    if (error is RegistrationError.NoNpdStatus) {
                        if (forStatusUpdate)
                            events.emit(NotFound)
                    } else {
                        events.emit(Error(npdStateRes.value))
                    }
                    Unit
                }
            }.exhaustive
        }
    }

}
