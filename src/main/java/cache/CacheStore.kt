/*
 * Declares a key-addressed disk cache. get opens an Editor that writes a key's data and metadata
 * paths, and getSnapshot reads them back; each handle can become the other.
 */
package cache

import okio.FileSystem
import okio.Path

internal interface CacheStore {

    val fileSystem: FileSystem

    fun get(key: String): Editor?

    fun getSnapshot(key: String): Snapshot?

    interface Editor {
        fun newSource(): Path
        fun snapshot(): Snapshot?
        fun metadataSource(): Path
        fun abort()
    }

    interface Snapshot {
        fun getSource(): Path
        fun edit(): Editor?
        fun close()
        fun getMetadataSource(): Path
    }
}
