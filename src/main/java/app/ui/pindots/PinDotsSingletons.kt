/*
 * Holds one shared composable lambda that draws a small circular progress spinner in the palette's
 * primary color, receiving an AnimatedVisibilityScope so it can be passed as AnimatedVisibility
 * content.
 */
package app.ui.pindots

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.ColorPalette

/**
 * As an object property, the lambda is created once and every caller gets the same instance.
 */
object PinDotsSingletons {
    // Loading spinner shown inside the pin dots' AnimatedVisibility
    val loadingIndicator: @Composable AnimatedVisibilityScope.() -> Unit = {
        CircularProgressIndicator(
            modifier = Modifier.size(18.dp),
            color = ColorPalette.primary
        )
    }
}
