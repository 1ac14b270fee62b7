/*
 * Keys a file by its path, optionally suffixed with its last-modified time so that an edited file
 * gets a new key.
 */
package cachekey

import java.io.File
import coil.request.Options

internal class FileCacheKey(
    private val addLastModifiedToFileCacheKey: Boolean,
) : CacheKey<File> {

    override fun getCacheKey(data: File, options: Options): String {
        return if (addLastModifiedToFileCacheKey) {
            "${data.path}:${data.lastModified()}"
        } else {
            data.path
        }
    }
}
