/*
 * Loads the money box cash and the contractor's events one after the other and reports the outcome
 * as a stream of load events. Each failure emits its own event and falls back to a default value.
 * The flow then always ends with a Loaded event.
 */
package app.moneybox.content

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belbemex.bank.npd.profile.moneybox.MoneyBoxViewObject
import com.belbemex.bank.npd.profile.api.GetMoneyboxCashResponse
import com.belbemex.bank.npd.events.EventsInteractor
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import profile.ProfileRepository

internal class MoneyBoxViewModel(
    private val profileRepository: ProfileRepository,
    private val eventsInteractor: EventsInteractor,
) : ViewModel() {
    /**
     * A replay of one keeps the latest event for a subscriber that starts collecting late.
     */
    val events = MutableSharedFlow<MoneyBoxLoadEvent>(1)

    fun loadTaxData() {
        viewModelScope.launch {
            // On failure the load keeps going with zero cash instead of stopping, so the screen
            // still gets a view object.
            val moneyboxCashResponse = profileRepository.fetchMoneyboxCash().fold(ifLeft = { error ->
                events.emit(MoneyBoxLoadEvent.ProfileFailed(error))
                GetMoneyboxCashResponse(false, 0.0)
            }, ifRight = { it })
            // An events failure likewise falls back to an empty list.
            val contractorEvents = eventsInteractor.getContractorMoneyBoxEvents().fold(ifLeft = { error ->
                events.emit(MoneyBoxLoadEvent.EventFailed(error))
                emptyList()
            }, ifRight = { it })
            val viewObject = MoneyBoxViewObject(moneyboxCashResponse.cash, contractorEvents)

            // This Loaded event follows any failure events, so the screen leaves the loading view
            // even after errors.
            events.emit(MoneyBoxLoadEvent.Loaded(viewObject))
        }
    }
}
