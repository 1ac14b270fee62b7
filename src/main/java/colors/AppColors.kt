/*
 * Holds app-level colour aliases taken from the shared ColorPalette.
 */
package colors

import theme.ColorPalette

object AppColors {
    /** Tint of the toolbar action icons. */
    val icon = ColorPalette.onSurface
}
