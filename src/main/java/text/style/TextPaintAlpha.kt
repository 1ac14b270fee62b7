/*
 * Sets a TextPaint's alpha from a clamped 0..1 fraction, and NaN changes nothing.
 */
package text.style

import android.text.TextPaint
import kotlin.math.roundToInt

internal fun TextPaint.applyAlpha(alpha: Float) {
    if (!alpha.isNaN()) {
        // For example, 0.5 gives 127.5, which rounds to 128.
        this.alpha = (alpha.coerceIn(0.0f, 1.0f) * 255.0f).roundToInt()
    }
}
