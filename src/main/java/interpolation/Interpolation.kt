/*
 * Linear interpolation: a fraction of 0 gives start, 1 gives stop, and values outside that range
 * extrapolate.
 */
package interpolation

import kotlin.math.roundToInt

public fun lerp(start: Float, stop: Float, fraction: Float): Float {
    return (start * (1 - fraction)) + (stop * fraction)
}

public fun lerpInt(start: Int, stop: Int, fraction: Float): Int {
    // The offset is rounded, so lerpInt(0, 10, 0.25f) gives 3.
    return start + (fraction.toDouble() * (stop - start)).roundToInt()
}
