package text.style

import android.graphics.Typeface
import androidx.compose.ui.text.font.FontWeight

/**
 * Handles font resolving styled as per specified [fontWeight], [fontStyle] and [synthesis]
 *
 * @see androidx.compose.ui.text.font.Typeface
 */
interface TypefaceResolver : androidx.compose.ui.text.font.Typeface {
    /**
     * Resolves a typeface [Typeface] according to the specified styling attributes
     */
    fun resolve(
        fontWeight: FontWeight,
        fontStyle: Int,
        synthesis: Int
    ): Typeface
}
