/*
 * Shows a tappable line of text in the theme's primary colour, passing the style and alignment on
 * to StyledText.
 */
package ui.widget.button

import androidx.compose.foundation.clickable
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import ui.text.StyledText
import ui.text.TextStyleSize
import ui.text.UiText

/**
 * Кнопка-текст для второстепенного действия
 */
@Composable
fun BelbemexTextButton(
    modifier: Modifier = Modifier,
    text: UiText,
    style: TextStyleSize,
    textAlign: TextAlign? = null,
    onClick: () -> Unit
) {
    // The click is chained after the caller's modifier, so any padding a caller passes in stays
    // outside the tap and ripple area.
    StyledText(
        modifier = modifier.clickable(onClick = onClick),
        text = text,
        style = style,
        color = MaterialTheme.colors.primary,
        textAlign = textAlign
    )
}
