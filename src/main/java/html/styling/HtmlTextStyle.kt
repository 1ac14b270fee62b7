package html.styling

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit

/**
 * Text attributes of a tag; null means "not set here".
 */
data class HtmlTextStyle(
    val italic: Boolean? = null,
    val bold: Boolean? = null,
    val underline: Boolean? = null,
    val strikethrough: Boolean? = null,
    val fontFamily: FontFamily? = null,
    val fontSize: TextUnit? = null,
    val fontWeight: FontWeight? = null,
)
