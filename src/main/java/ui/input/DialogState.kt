/*
 * Models dialog visibility: NoDialog, or ShowDialog with params, user input off and icon on by
 * default.
 */
package ui.input

sealed class DialogState {
    data class ShowDialog(
        val allowUserInput: Boolean = false,
        val showIcon: Boolean = true,
        val params: DatePickerDialogParams,
    ) : DialogState()

    object NoDialog : DialogState()
}
