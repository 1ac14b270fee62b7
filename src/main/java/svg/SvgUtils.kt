/*
 * Small helpers for Coil image decoding.
 */
package svg

import android.graphics.Bitmap
import android.os.Build.VERSION.SDK_INT

import coil.size.Dimension
import coil.size.Scale

/**
 * HARDWARE exists only from API 26, so older configs pass through unchanged; HARDWARE becomes
 * ARGB_8888, whose pixels can be read in software.
 */
internal fun Bitmap.Config.toSoftware(): Bitmap.Config {
    return if (SDK_INT >= 26 && this == Bitmap.Config.HARDWARE) Bitmap.Config.ARGB_8888 else this
}

/**
 * A pixel dimension converts directly. Any other dimension maps to an extreme: FILL to the
 * smallest positive float and FIT to the largest.
 */
internal fun Dimension.toPx(scale: Scale): Float {
    if (this is Dimension.Pixels) return px.toFloat()
    return when (scale) {
        Scale.FILL -> Float.MIN_VALUE
        Scale.FIT -> Float.MAX_VALUE
    }
}
