/*
 * Wraps content in MaterialTheme with the app's light color scheme, the shared shapes and the
 * default typography, which composables inside read through MaterialTheme.
 */
package theme

import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Parameters left out keep the lightColors defaults. The error color reuses ColorPalette.primary.
 */
private val colorScheme: Colors = lightColors(
    primary = ColorPalette.tone8,
    primaryVariant = ColorPalette.tone9,
    secondary = ColorPalette.tone32,
    secondaryVariant = ColorPalette.tone33,
    onPrimary = Color.White,
    error = ColorPalette.primary,
    onSecondary = ColorPalette.tone29
)

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    // colorScheme is a file-level value built once, so recomposition reuses the same Colors
    // object.
    MaterialTheme(
        colors = colorScheme,
        typography = defaultTextStyles,
        shapes = shapes,
        content = content
    )
}
