/*
 * A decorative vector icon: with a null content description, screen readers do not announce it, so
 * its meaning has to come from nearby text.
 */
package icons

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * An icon without a content description, tinted with [tint].
 */
@Composable
fun AppIcon(
    modifier: Modifier = Modifier,
    imageVector: ImageVector,
    tint: Color,
) {
    Icon(modifier = modifier, imageVector = imageVector, contentDescription = null, tint = tint)
}
