/*
 * Supplies bullet markers for list rendering. configure stores the style's default font size,
 * which markerWidth uses when an item has no size of its own. configure must therefore run before
 * marker widths are measured.
 */
package html.drawing

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.takeOrElse
import drawing.DrawingConfiguration
import ui.html.BelbemexHtmlStyle

/**
 * Draws the bullet of an unordered list item: a dot half the marker width across, centred in it.
 */
class ListMarkerDrawing : DrawingConfiguration {

    /**
     * Stays Unspecified until configure stores the style's size.
     */
    private var defaultFontSize = TextUnit.Unspecified

    override fun configure(style: BelbemexHtmlStyle) {
        defaultFontSize = style.defaultTextStyle.textStyle.fontSize
    }

    /**
     * The marker is half as wide as the item's font size.
     */
    fun markerWidth(fontSize: TextUnit): TextUnit = fontSize.takeOrElse { defaultFontSize } / 2

    /**
     * width is in the canvas's drawing units, not a TextUnit; the returned composable fills the
     * inline slot it is placed in.
     */
    fun marker(color: Color, width: Float): (@Composable () -> Unit)? = {
        Canvas(modifier = Modifier.fillMaxSize()) {
            // With a width of 16 the radius is 4, so the 8-wide dot is half the width and is
            // centred at x 8, halfway down the canvas.
            drawCircle(color = color, radius = width / 4, center = Offset(width / 2, size.height / 2))
        }
    }
}
