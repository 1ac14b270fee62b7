/*
 * Writes each incoming text to the organizationName state unchanged, with no filtering or length
 * limit.
 */
package profile.edit

import androidx.compose.runtime.MutableState

private class TextChangeHandler(
    private val organizationName: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        storeText(value)
    }

    private fun storeText(value: String) {
        organizationName.value = value
    }
}
