package text.style

import android.graphics.Typeface
import android.text.style.TypefaceSpan

/**
 * Creates [TypefaceSpan]s for [Typeface] instances.
 */
internal object TypefaceSpanFactory {
    /**
     * The TypefaceSpan constructor that takes a Typeface needs API level 28 or higher.
     */
    fun createSpan(typeface: Typeface) = TypefaceSpan(typeface)
}
