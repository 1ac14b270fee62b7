/*
 * Thin wrappers over Material Icon with no content description, so screen readers skip them: one
 * draws a given painter, the other the filled check vector.
 */
package icon

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import graphics.IconResourceProvider
import androidx.compose.material.Icon as MaterialIcon

@Composable
fun Icon(modifier: Modifier = Modifier, icon: IconResourceProvider, tint: Color) {
    MaterialIcon(painter = icon.painter, contentDescription = null, modifier = modifier, tint = tint)
}

@Composable
fun CheckIcon(modifier: Modifier = Modifier, tint: Color) {
    MaterialIcon(Icons.Filled.Check, contentDescription = null, modifier = modifier, tint = tint)
}
