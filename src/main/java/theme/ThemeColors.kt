/*
 * Builds branded Material text field colors and holds color literals, many of which repeat
 * ColorPalette values as independent copies.
 */
package theme

import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

/**
 * The focused and error indicator colors pass through toArgb and back into Color on each call.
 */
@Composable
fun textFieldBrandColors(): TextFieldColors = TextFieldDefaults.textFieldColors(
    backgroundColor = Color.Transparent,
    focusedIndicatorColor = Color(accentPurple.toArgb()),
    unfocusedIndicatorColor = Color.Transparent,
    disabledIndicatorColor = Color.Transparent,
    errorIndicatorColor = Color(textFieldHighlightColor.toArgb()),
)

val textFieldBrandColor =
    Color(4294834410)
val textFieldAccentColor =
    Color(4285822068)
val textFieldBorderColor =
    Color(4292993505)

/**
 * Its literal equals ColorPalette.tone8, just as textFieldHighlightColor's equals
 * ColorPalette.primary, yet both are separate values that change independently.
 */
private val accentPurple = Color(4285946080)
private val accentViolet = Color(4285486287)
private val darkGray = Color(4281545523)
private val accentGreen = Color(4282952856)
private val textFieldHighlightColor = Color(4292299595)
private val lightGray = Color(4294375158)
private val paleGray = Color(4293848814)
private val silverGray = Color(4292993505)
private val mediumGray = Color(4289901234)
private val lightPink = Color(4294959334)
private val baseColor = Color.White
private val secondBaseColor = Color.White
