/*
 * Draws a full-screen result message with configurable colours. ResultScreenStyle carries the
 * background and text colours, and defaults() gives white with the primary palette colour.
 * ResultScreen places the title and message near the top and pins the single button to the bottom.
 * The screen holds no state of its own, so the caller decides what onClick does, for example
 * leaving the screen.
 */
package ui.result

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import theme.ColorPalette
import ui.text.StyledText
import ui.text.TextStyleSize
import ui.text.UiText
import ui.widget.button.BelbemexPrimaryButton

/**
 * Colours of a result screen.
 */
class ResultScreenStyle(
    val backgroundColor: Color,
    val textColor: Color,
) {
    companion object {
        fun defaults() = ResultScreenStyle(
            backgroundColor = Color.White,
            textColor = ColorPalette.primary,
        )
    }
}

/**
 * Full screen with a title and a message at the top and one button at the bottom.
 */
@Composable
fun ResultScreen(
    style: ResultScreenStyle,
    title: UiText,
    message: UiText,
    buttonTitle: UiText,
    onClick: () -> Unit,
) {
    // Padding comes after background, so the background covers the whole screen, including the
    // padded margin.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(style.backgroundColor)
            .padding(horizontal = 20.dp, vertical = 15.dp)
    ) {
        Spacer(modifier = Modifier.height(60.dp))
        StyledText(text = title, style = TextStyleSize.TS700_XL, color = style.textColor)
        Spacer(modifier = Modifier.height(15.dp))
        StyledText(text = message, style = TextStyleSize.TS400_M, color = style.textColor)
        // weight(1f) gives this spacer all the height left over in the column, which pushes the
        // button to the bottom. fillMaxSize on the column provides that height.
        Spacer(modifier = Modifier.weight(1f))
        BelbemexPrimaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = buttonTitle,
            onClick = onClick
        )
    }
}
