package cachekey

import android.content.ContentResolver
import android.net.Uri
import q4.l_2
import v4.j_2

internal class UriCacheKey : CacheKey<Uri> {

    override fun getCacheKey(data: Uri, options: l_2): String {
        if (data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            // Для ресурсов в ключ добавляется значение, зависящее от конфигурации
            val configurationKey = j_2.k(options.g().resources.configuration)
            return "$data-$configurationKey"
        }

        // Other schemes key on the full URI string alone, so options are ignored.
        return data.toString()
    }
}
