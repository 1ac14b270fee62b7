package text.style

import android.graphics.Typeface
import font.FontFamilyResolver
import font.FontWeight

/**
 * Handles font resolving styled as per specified [fontWeight], [fontStyle] and [synthesis]
 *
 * @see FontFamilyResolver
 */
interface TypefaceResolver : FontFamilyResolver {
    /**
     * Resolves a typeface [Typeface] according to the specified styling attributes
     */
    fun resolve(
        fontWeight: FontWeight,
        fontStyle: Int,
        synthesis: Int
    ): Typeface
}
