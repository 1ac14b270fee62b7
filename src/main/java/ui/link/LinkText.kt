/*
 * Shows text in the primary palette colour that reacts to taps. clickable is added after the
 * caller's modifier, so any padding the caller sets lies outside the tap area.
 */
package ui.link

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.ColorPalette
import ui.text.StyledText
import ui.text.TextStyleSize
import ui.text.UiText

/**
 * A text in the link colour that runs [onClick] when tapped.
 */
@Composable
fun LinkText(
    modifier: Modifier = Modifier,
    text: UiText,
    style: TextStyleSize,
    onClick: () -> Unit,
) {
    StyledText(
        modifier = modifier.clickable(onClick = onClick),
        text = text,
        style = style,
        color = ColorPalette.primary,
    )
}
