/*
 * Wraps a Material TextButton around StyledText, giving task cards one details link whose text
 * style comes from the caller and whose color is always primary.
 */
package app.tasks3

import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.ColorPalette
import ui.text.StyledText
import ui.text.TextStyleSize
import ui.text.UiText

/**
 * The "details" link at the bottom of a task card.
 */
@Composable
internal fun TaskDetailsButton(
    modifier: Modifier = Modifier,
    text: UiText,
    size: TextStyleSize,
    onClick: () -> Unit,
) {
    TextButton(modifier = modifier, onClick = onClick) {
        StyledText(text = text, style = size, color = ColorPalette.primary)
    }
}
