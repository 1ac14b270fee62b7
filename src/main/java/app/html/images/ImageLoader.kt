package app.html.images

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter

/**
 *  Loader, který načítá obrázek v Compose
 */
interface ImageLoader {
    val priority: Int

    /**
     * Returns null when the href lacks this loader's prefix or cannot be loaded.
     */
    @Composable
    fun loadImage(href: String): Painter?
}
