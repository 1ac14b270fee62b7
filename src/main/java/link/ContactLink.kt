/*
 * Contact text that reacts to taps: the whole text area is clickable, and it differs from plain
 * StyledText only in its fixed colour.
 */
package link

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.ColorPalette
import ui.text.StyledText
import ui.text.TextStyleSize
import ui.text.UiText

/**
 * A tappable contact line, drawn in the contact colour.
 */
@Composable
fun ContactLink(
    text: UiText,
    style: TextStyleSize,
    onClick: () -> Unit,
) {
    StyledText(
        modifier = Modifier.clickable(onClick = onClick),
        text = text,
        style = style,
        color = ColorPalette.contact
    )
}
