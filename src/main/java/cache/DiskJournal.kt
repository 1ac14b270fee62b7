/*
 * Adapts coil's DiskCache to an index-based editor and snapshot API. Each handle wraps coil's own,
 * and index 0 selects the metadata file while every other index selects the data file. An Editor
 * commits into a Snapshot and a Snapshot closes into an Editor, so each conversion ends the handle
 * it came from.
 */
package cache

import kotlinx.coroutines.CoroutineDispatcher

import okio.FileSystem
import okio.Path

/**
 * Journaled disk cache kept by coil's disk cache, whose journal is written with app version 1 and
 * two files per key (entry 0 is the metadata file, entry 1 the data file).
 */
internal class DiskJournal(
    fileSystem: FileSystem,
    directory: Path,
    cleanupDispatcher: CoroutineDispatcher,
    maxSize: Long,
    appVersion: Int,
    valueCount: Int
) {

    private val cache = coil.disk.DiskCache.Builder()
        .directory(directory)
        .fileSystem(fileSystem)
        .maxSizeBytes(maxSize)
        .cleanupDispatcher(cleanupDispatcher)
        .build()

    /**
     * Null when coil gives no editor for the key.
     */
    operator fun get(key: String): Editor? = cache.openEditor(key)?.let { Editor(it) }

    fun getSnapshot(key: String): Snapshot? = cache.openSnapshot(key)?.let { Snapshot(it) }

    class Editor(private val editor: coil.disk.DiskCache.Editor) {
        /**
         * Any index other than 0, not just 1, maps to the data file.
         */
        fun newSource(index: Int): Path = if (index == 0) editor.metadata else editor.data
        fun snapshot(): Snapshot? = editor.commitAndOpenSnapshot()?.let { Snapshot(it) }
        fun abort() = editor.abort()
    }

    class Snapshot(private val snapshot: coil.disk.DiskCache.Snapshot) {
        fun getSource(index: Int): Path = if (index == 0) snapshot.metadata else snapshot.data
        fun edit(): Editor? = snapshot.closeAndOpenEditor()?.let { Editor(it) }
        fun close() = snapshot.close()
    }
}
