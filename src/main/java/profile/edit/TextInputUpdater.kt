/*
 * Stores every text input unchanged in the name state, with no filtering.
 */
package profile.edit

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

internal class TextInputUpdater(
    private val name: MutableState<String>
) : Lambda<Unit>(1), (String) -> Unit {
    override fun invoke(value: String) {
        name.value = value
    }
}
