/*
 * Maps each ProfileEvent from the view model onto the screen. It writes the screen state that the
 * composable renders, shows messages through the presenter, completes the save consumer and
 * navigates back. Load events change the screen state, save events only signal the consumer, and a
 * load error does both.
 */
package profile.edit

import androidx.compose.runtime.MutableState
import state.StateConsumer
import app.npd.MessagePresenter
import app.npd.AsyncResult
import com.belbemex.bank.npd.core.network.ErrorMessageMapper
import kotlinx.coroutines.flow.FlowCollector
import androidx.navigation.NavController

internal class ProfileEventCollector(
    private val messagePresenter: MessagePresenter,
    private val consumer: StateConsumer<ProfileDataBundle, Unit, Unit>,
    private val navController: NavController,
    private val screenState: MutableState<AsyncResult>
) : FlowCollector<ProfileEvent> {

    /**
     * The when covers all four ProfileEvent subclasses, so adding an event type needs a new branch
     * here.
     */
    override suspend fun emit(value: ProfileEvent) {
        when (value) {
            is ProfileEvent.DataReceived -> {
                screenState.value = AsyncResult.Success(value.data)
            }

            is ProfileEvent.ProfileGetError -> {
                messagePresenter.showErrorMessage(ErrorMessageMapper.mapProfileError(value.error))
                // A load failure is also reported to the save consumer as an error.
                consumer.onError(Unit)
                // Error switches the screen to its error view with retry.
                screenState.value = AsyncResult.Error
            }

            is ProfileEvent.SavePassportError -> {
                messagePresenter.showErrorMessage(ErrorMessageMapper.mapEnableMoneyboxError(value.error))
                // Unlike a load error, a save error leaves the screen state at Success, so the
                // form stays shown after the message.
                consumer.onError(Unit)
            }

            is ProfileEvent.ProfileSaved -> {
                messagePresenter.showInfo("Профиль сохранен")
                consumer.onSuccess(Unit)
                // Success is signalled to the consumer before the screen is popped from the back
                // stack.
                navController.popBackStack()
            }
        }
    }
}
