/*
 * Turns each load event into screen effects. A loaded view object is written into the Compose
 * state the screen reads, and each of the two failure kinds is mapped to an error message shown
 * through the presenter.
 */
package app.moneybox.content

import androidx.compose.runtime.MutableState
import app.npd.MessagePresenter
import com.belbemex.bank.npd.core.network.ErrorMessageMapper
import com.belbemex.bank.npd.profile.moneybox.MoneyBoxViewObject
import kotlinx.coroutines.flow.FlowCollector

internal class MoneyBoxEventCollector(
    private val messagePresenter: MessagePresenter,
    private val viewObjectState: MutableState<MoneyBoxViewObject?>,
) : FlowCollector<MoneyBoxLoadEvent> {
    /**
     * A failure event leaves the state unchanged, so the screen keeps whatever it showed before,
     * which is the loading view if nothing has loaded yet.
     */
    override suspend fun emit(value: MoneyBoxLoadEvent) {
        when (value) {
            is MoneyBoxLoadEvent.Loaded -> viewObjectState.value = value.viewObject
            is MoneyBoxLoadEvent.ProfileFailed -> messagePresenter.showErrorMessage(
                ErrorMessageMapper.mapProfileError(value.error)
            )
            is MoneyBoxLoadEvent.EventFailed -> messagePresenter.showErrorMessage(
                ErrorMessageMapper.mapEventError(value.error)
            )
        }
    }
}
