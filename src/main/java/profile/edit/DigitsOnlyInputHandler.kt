/*
 * Stores input in inn only if it has at most 12 characters, all digits (empty passes); otherwise
 * the old value stays.
 */
package profile.edit

import androidx.compose.runtime.MutableState

private class DigitsOnlyInputHandler(
    private val inn: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        onDigitsInput(value)
    }

    private fun onDigitsInput(value: String) {
        if (value.length > 12) return
        if (!value.all { char -> char.isDigit() }) return
        inn.value = value
    }
}
