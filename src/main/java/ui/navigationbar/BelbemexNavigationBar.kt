/*
 * Draws a full-width top bar at least 44 dp tall with a centred title, an optional leading icon
 * that calls onBackClick, and an optional trailing text button that calls onRightClick. All three
 * sit in one Box and are placed by alignment, so the title stays centred whatever is shown at the
 * sides.
 */
package ui.navigationbar

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ui.widget.button.BelbemexTextButton
import icon.Icon
import theme.ColorPalette
import ui.text.TextStyleSize
import ui.text.StyledText
import ui.text.UiText

@Composable
fun BelbemexNavigationBar(
  modifier: Modifier = Modifier,
  icon: ToolBarIcon? = null,
  title: UiText,
  rightText: UiText? = null,
  onRightClick: () -> Unit = {},
  onBackClick: () -> Unit = {}
) {
  // Remembered so the same interaction source survives recomposition and the icon's ripple state
  // is not reset.
  val interactionSource = remember { MutableInteractionSource() }
  Box(modifier = modifier.fillMaxWidth()
    .padding(
      horizontal = 20.dp,
      vertical = 12.dp
    ).sizeIn(minHeight = 44.dp)) {
    icon?.let { icon ->
      Icon(
        modifier = Modifier.sizeIn(maxWidth = 20.dp, maxHeight = 20.dp).align(Alignment.CenterStart).clickable(
          interactionSource = interactionSource,
          indication = ripple(bounded = false, radius = 20.dp),
          onClick = onBackClick
        ),
        icon = icon.iconResourceProvider,
        tint = ColorPalette.primary
      )
    }
    StyledText(
      modifier = Modifier.align(Alignment.Center),
      text = title,
      style = TextStyleSize.TS500_M,
      textAlign = TextAlign.Center
    )
    rightText?.let { text ->
      BelbemexTextButton(
        modifier = Modifier.align(Alignment.CenterEnd), text = text, style = TextStyleSize.TS500_M, onClick = onRightClick
      )
    }
  }
}
