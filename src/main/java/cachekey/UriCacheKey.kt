/*
 * Keys a URI by its string form, except android.resource URIs, which get the current night-mode
 * bits appended so light and dark variants get separate keys.
 */
package cachekey

import android.content.ContentResolver
import android.content.res.Configuration
import android.net.Uri
import coil.request.Options

internal class UriCacheKey : CacheKey<Uri> {

    override fun getCacheKey(data: Uri, options: Options): String {
        if (data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            // Для ресурсов в ключ добавляется значение, зависящее от конфигурации
            val configurationKey = options.context.resources.configuration.nightMode
            return "$data-$configurationKey"
        }

        return data.toString()
    }
}

/**
 * Masking keeps only the night bits of uiMode, so other uiMode flags leave the key unchanged.
 */
private val Configuration.nightMode: Int
    get() = uiMode and Configuration.UI_MODE_NIGHT_MASK
