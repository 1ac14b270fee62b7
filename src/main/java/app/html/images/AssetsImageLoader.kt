/*
 * Turns an "assets/" reference into a Compose painter by opening the file from the app's assets
 * and decoding it with BitmapFactory. Any other reference, or any failure while loading, gives
 * null.
 */
package app.html.images

import android.graphics.BitmapFactory
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext

/**
 * Načítá obrázky z assets pro odkazy začínající na "assets/"
 */
internal class AssetsImageLoader(): ImageLoader {
    override val priority = 10

    @Composable
    override fun loadImage(href: String): Painter? {
        if (href.startsWith("assets/").not()) {
            return null
        }

        // Keeps the text after the first slash, so "assets/img/logo.png" opens "img/logo.png".
        val subPath = href.substringAfter('/')
        // Reading LocalContext is why this method must be composable.
        val context = LocalContext.current
        return context
            .assets
            .run {
                // If decodeStream returns null, asImageBitmap throws, and that exception is caught
                // here as well.
                try {
                    val stream = open(subPath)
                    val bitmap = BitmapFactory.decodeStream(stream)
                    BitmapPainter(bitmap.asImageBitmap())
                } catch (e: Exception) {
                    null
                }
            }
    }
}
