/*
 * Turns a "drawable/" reference into a painter by looking up the drawable resource by name. It
 * returns null for other prefixes or unknown names.
 */
package app.html.images

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource

/**
 * Načítá obrázky z drawable zdrojů pro odkazy začínající na "drawable/"
 */
internal class ResourceImageLoader: ImageLoader {
    override val priority = 0

    @Composable
    override fun loadImage(href: String): Painter? {
        if (href.startsWith("drawable/").not()) {
            return null
        }

        // "drawable/ic_logo" becomes the name "ic_logo".
        val subPath = href.substringAfter('/')
        val context = LocalContext.current
        // getIdentifier returns 0 when no drawable has this name.
        val resId = context.resources.getIdentifier(subPath, "drawable", context.packageName)
        return if (resId == 0) null else painterResource(resId)
    }
}
