package profile.edit

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

internal class DigitsInputValidator(
    private val inn: MutableState<String?>
) : Lambda<Unit>(1), (String) -> Unit {

    /**
     * An empty string passes the check, so the field can be cleared. A rejected edit keeps the
     * previous value.
     */
    override fun invoke(input: String) {
        // Only digit strings of at most 12 characters are accepted
        if (input.length <= 12 && input.all { it.isDigit() }) {
            inn.value = input
        }
    }
}
