/*
 * Draws text with the Material Text composable. It first resolves the UiText to a string and takes
 * font, weight, size and line height from a TextStyleSize entry. Colour, alignment, line limit and
 * overflow pass straight through; by default the text has no line limit and overflow is clipped.
 */
package ui.text

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

@Composable
fun StyledText(
    modifier: Modifier = Modifier,
    text: UiText,
    style: TextStyleSize,
    color: Color = Color.Unspecified,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    Text(
        text = text.resolveResource(),
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        maxLines = maxLines,
        overflow = overflow,
        style = style.textStyle,
    )
}
