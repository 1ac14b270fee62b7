/*
 * Draws one 8dp circle per page, spaced 8dp apart. The current page's dot uses the primary colour
 * and every other dot uses the divider colour.
 */
package ui.widget.pager

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.ColorPalette

/**
 * A row of [pageCount] dots under a pager; the dot of [currentPage] is filled with the primary colour.
 */
@Composable
fun SimplePagerControl(
    modifier: Modifier = Modifier,
    pageCount: Int,
    currentPage: Int,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // A pageCount of zero or less draws no dots. A currentPage outside 0 until pageCount
        // leaves every dot unfilled. For pageCount 3 and currentPage 1, only the middle dot is
        // filled.
        for (index in 0 until pageCount) {
            Box(
                Modifier
                    .size(8.dp)
                    .background(if (index == currentPage) ColorPalette.primary else ColorPalette.divider, CircleShape)
            )
        }
    }
}
