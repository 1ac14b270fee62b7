/*
 * Names colours for shared use: aliases over ColorPalette, either grouped in BelbemexColors or as
 * top-level values, plus getters for the text-field colours.
 */
package theme

import androidx.compose.ui.graphics.Color

object BelbemexColors {
    val buttonDisabledContent: Color = ColorPalette.tone28
    val buttonSecondaryBackground: Color = ColorPalette.tone26
    val buttonSecondaryContent: Color = ColorPalette.tone29
    val divider: Color = ColorPalette.divider
}

/**
 * This holds the same value as BelbemexColors.divider.
 */
val DividerColor: Color = ColorPalette.divider
val Accent: Color = ColorPalette.hintBackground

fun getTextFieldBorderColor(): Color = textFieldBorderColor
fun getTextFieldAccentColor(): Color = textFieldAccentColor
