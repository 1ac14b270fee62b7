package buttons

import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.ColorPalette
import ui.text.StyledText
import ui.text.TextStyleSize
import ui.text.UiText

/**
 * The text button under the empty list that drops the active filters.
 */
@Composable
fun ClearFiltersButton(
    modifier: Modifier = Modifier,
    text: UiText,
    style: TextStyleSize,
    onClick: () -> Unit,
) {
    TextButton(modifier = modifier, onClick = onClick) {
        StyledText(text = text, style = style, color = ColorPalette.primary)
    }
}
