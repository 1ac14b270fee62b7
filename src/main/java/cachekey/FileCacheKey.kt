package cachekey

import java.io.File
import q4.l_2

internal class FileCacheKey(
    private val addLastModifiedToFileCacheKey: Boolean,
) : CacheKey<File> {

    override fun getCacheKey(data: File, options: l_2): String {
        // Appending lastModified gives a changed file a new key, e.g. "a.png:123".
        return if (addLastModifiedToFileCacheKey) {
            "${data.path}:${data.lastModified()}"
        } else {
            data.path
        }
    }
}
