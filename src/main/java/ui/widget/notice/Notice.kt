/*
 * Renders a rounded, tinted card with a title over a smaller body text, and NoticeType chooses the
 * background. The card becomes tappable only when a click handler is supplied.
 */
package ui.widget.notice

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import theme.ColorPalette
import ui.text.StyledText
import ui.text.TextStyleSize
import ui.text.UiText

/**
 * Kind of a [Notice]; it decides the background.
 */
enum class NoticeType(val background: Color) {
    Important(ColorPalette.tone4),
}

/**
 * A tinted block with a title and a text; it reacts to taps only when [onClick] is given.
 */
@Composable
fun Notice(
    modifier: Modifier = Modifier,
    title: String,
    text: String,
    type: NoticeType,
    onClick: (() -> Unit)?,
) {
    // Background and clickable come before padding, so the tap area spans the whole card, inset
    // included. The 16dp padding only moves the texts inward.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(type.background, RoundedCornerShape(12.dp))
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(16.dp)
    ) {
        // Title and body are plain strings wrapped as UiText, so they are shown as given and are
        // never looked up as resources.
        StyledText(text = UiText(title), style = TextStyleSize.TS500_M)
        StyledText(modifier = Modifier.padding(top = 4.dp), text = UiText(text), style = TextStyleSize.TS400_S)
    }
}
