/*
 * Repackages Compose Constraints into main-axis and cross-axis bounds, so layout code can read
 * them the same way for rows and columns. For example, a vertical layout with width 0..300 and
 * height 0..500 gets main 0..500 and cross 0..300.
 */
package ui.layout

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.unit.Constraints

data class OrientationIndependentConstraints(
    val mainAxisMin: Int,
    val mainAxisMax: Int,
    val crossAxisMin: Int,
    val crossAxisMax: Int,
) {
    // Horizontal: main axis is the width, cross axis the height; vertical swaps them.
    constructor(c: Constraints, orientation: Orientation) : this(
        mainAxisMin = if (orientation == Orientation.Horizontal) c.minWidth else c.minHeight,
        mainAxisMax = if (orientation == Orientation.Horizontal) c.maxWidth else c.maxHeight,
        crossAxisMin = if (orientation == Orientation.Horizontal) c.minHeight else c.minWidth,
        crossAxisMax = if (orientation == Orientation.Horizontal) c.maxHeight else c.maxWidth,
    )
}
