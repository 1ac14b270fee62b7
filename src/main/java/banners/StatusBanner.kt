/*
 * Draws a clickable notice card: a title over a description, 5 dp apart, on the hint background in
 * the medium shape. The banner type only picks the title colour.
 */
package banners

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.ColorPalette
import ui.text.StyledText
import ui.text.TextStyleSize
import ui.text.UiText

/**
 * Important is the only constant, so every banner's title is drawn in the primary colour.
 */
enum class BannerType {
    Important,
}

/**
 * A tappable notice with a title and a description; an Important banner is drawn in the accent
 * colour.
 */
@Composable
fun StatusBanner(
    modifier: Modifier = Modifier,
    title: String,
    description: String,
    type: BannerType,
    onClick: () -> Unit,
) {
    // clickable comes before padding, so the padded area is part of the touch target too.
    Column(
        modifier = modifier
            .background(ColorPalette.hintBackground, MaterialTheme.shapes.medium)
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 15.dp)
    ) {
        StyledText(
            text = UiText(title),
            style = TextStyleSize.TS500_M,
            color = if (type == BannerType.Important) ColorPalette.primary else MaterialTheme.colors.onSurface
        )
        Spacer(Modifier.height(5.dp))
        StyledText(text = UiText(description), style = TextStyleSize.TS400_S)
    }
}
