/*
 * Publishes severity-tagged messages to the onShow callback through the StateConsumer base; plain
 * strings are wrapped as UiText with fromText before being emitted.
 */
package app.npd

import state.StateConsumer
import ui.text.UiText
import ui.text.fromText

class MessagePresenter(onShow: (Pair<MessageSeverity, UiText>) -> Unit) :
    StateConsumer<Pair<MessageSeverity, UiText>, Unit, Unit>(onShow) {

    fun showError(text: String) {
        emit(MessageSeverity.Error to text.fromText())
    }

    fun showErrorMessage(text: UiText) {
        emit(MessageSeverity.Error to text)
    }

    fun showInfo(text: String) {
        emit(MessageSeverity.Info to text.fromText())
    }
}
