package cache

import okio.FileSystem
import okio.Path

internal interface CacheStore {

    val fileSystem: FileSystem

    fun get(key: String): Reader?

    fun getSnapshot(key: String): Snapshot?

    interface Reader {
        fun newSource(): Path
        fun snapshot(): Snapshot?
        fun metadataSource(): Path
        fun abort()
    }

    interface Snapshot {
        fun getSource(): Path
        fun edit(): Reader?
        fun close()
        fun getMetadataSource(): Path
    }
}
