/*
 * Wraps vector drawables in small composables that each draw one fixed icon through Image, taking
 * only a Modifier from the caller for size and placement. The help, search and cross icons are
 * tinted dark gray, while the dropdown arrow and the check keep the drawable's own colors.
 */
package app.npd.widget

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import com.belbemex.bank.npd.R

/**
 * Loads the vector from resources on each composition and passes a Russian description to
 * accessibility services.
 */
@Composable
fun ArrowDropDownImage(modifier: Modifier = Modifier) {
  Image(
    imageVector = ImageVector.vectorResource(R.drawable.ic_dropdown_arrow),
    contentDescription = "Открыть",
    modifier = modifier
  )
}

@Composable
fun CheckImage(modifier: Modifier = Modifier) {
  Image(
    imageVector = ImageVector.vectorResource(R.drawable.ic_npd_done),
    contentDescription = "",
    modifier = modifier
  )
}

/**
 * ColorFilter.tint replaces every color of the drawable with dark gray, so changing this icon's
 * color means editing the tint here, not the resource.
 */
@Composable
fun HelpImage(modifier: Modifier = Modifier) {
  Image(
    imageVector = ImageVector.vectorResource(R.drawable.ic_ui_kit_compose_help),
    contentDescription = "Помощь",
    modifier = modifier,
    colorFilter = ColorFilter.tint(Color.DarkGray)
  )
}

@Composable
fun SearchImage(modifier: Modifier = Modifier) {
  Image(
    imageVector = ImageVector.vectorResource(R.drawable.ic_ui_kit_compose_search),
    contentDescription = "Найти",
    modifier = modifier,
    colorFilter = ColorFilter.tint(Color.DarkGray)
  )
}

@Composable
fun CrossImage(modifier: Modifier = Modifier) {
  Image(
    imageVector = ImageVector.vectorResource(R.drawable.ic_npd_cross),
    contentDescription = "Очистить",
    modifier = modifier,
    colorFilter = ColorFilter.tint(Color.DarkGray)
  )
}
