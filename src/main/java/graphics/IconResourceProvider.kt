/*
 * Holds a painter for the icon composables; its empty companion receives factory extensions such
 * as rememberIcon.
 */
package graphics

import androidx.compose.ui.graphics.painter.Painter

class IconResourceProvider(val painter: Painter) {
    companion object
}
