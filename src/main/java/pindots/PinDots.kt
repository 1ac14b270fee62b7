/*
 * Draws PIN progress purely from its parameters and keeps no state, so the caller changes
 * currentLength on each key and the row redraws to match. The dots and the optional indicator
 * share one vertically centred row.
 */
package pindots

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.pindots.PinDotsSingletons
import theme.ColorPalette

/**
 * A row of [count] dots, the first [currentLength] filled; while [showProgress] is set (the entered
 * code is being checked) the loading spinner shows after the dots.
 */
@Composable
fun PinDots(
    modifier: Modifier = Modifier,
    count: Int,
    currentLength: Int,
    dotsSize: Dp,
    showProgress: Boolean,
) {
    // The spacing is half the dot size, e.g. 12dp dots sit 6dp apart, and the indicator keeps that
    // gap after the last dot while it is visible.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(dotsSize / 2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A currentLength above count fills every dot, and zero or less fills none; a count of
        // zero or less draws no dots.
        for (index in 0 until count) {
            // The 1dp outline is always drawn; a filled dot only swaps the transparent fill for
            // the outline's colour.
            Box(
                Modifier
                    .size(dotsSize)
                    .border(1.dp, ColorPalette.primary, CircleShape)
                    .background(if (index < currentLength) ColorPalette.primary else Color.Transparent, CircleShape)
            )
        }
        // Showing and hiding the indicator is animated rather than instant.
        AnimatedVisibility(visible = showProgress, content = PinDotsSingletons.loadingIndicator)
    }
}
