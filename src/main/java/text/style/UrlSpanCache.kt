/*
 * Returns one shared URLSpan for each UrlAnnotation and creates it on the first request.
 */
package text.style

import android.text.style.URLSpan
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.UrlAnnotation
import java.util.WeakHashMap

/**
 * Caches instances of [URLSpan] to [UrlAnnotation]s.
 */
@OptIn(ExperimentalTextApi::class)
class UrlSpanCache {
    /**
     * Keys are held weakly, so an entry goes away once its annotation is no longer referenced.
     */
    private val cache = WeakHashMap<UrlAnnotation, URLSpan>()

    fun getUrlSpan(urlAnnotation: UrlAnnotation): URLSpan {
        return cache.getOrPut(urlAnnotation) {
            URLSpan(urlAnnotation.url)
        }
    }
}
