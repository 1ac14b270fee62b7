package app.moneybox.details

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belbemex.bank.npd.core.network.ApiError
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * `MoneyBoxEventDetailsViewModel` - ViewModel экрана детализации события копилки
 *
 * ViewModel получает событие из `MoneyBoxEventHolder` и передаёт его на отображение в [MoneyBoxEventDetailsScreen]
 *
 * @see MoneyBoxEventHolder
 */
public class MoneyBoxEventDetailsViewModel : ViewModel() {

    /**
     * replay = 1 keeps the last result, so a collector that subscribes after loadData has emitted
     * still receives it.
     */
    public val events: MutableSharedFlow<ScreenResult> = MutableSharedFlow(replay = 1)

    public fun loadData() {
        viewModelScope.launch {
            // Read at load time. A null event becomes a Failure, not an empty screen.
            val event = MoneyBoxEventHolder.event
            if (event != null) {
                events.emit(ScreenResult.Success(event = event))
            } else {
                events.emit(
                    ScreenResult.Failure(
                        error = ApiError("0", "Ошибка при получении данных")
                    )
                )
            }
        }
    }
}
