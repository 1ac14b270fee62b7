/*
 * Adapts DiskJournal to the CacheStore interface. Callers' string keys are hashed before reaching
 * the journal. The journal's editors and snapshots are wrapped so callers ask for data or metadata
 * rather than file indexes. Each wrapper forwards straight to the object it wraps and turns a null
 * result into null.
 */
package cache

import kotlinx.coroutines.CoroutineDispatcher

import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem
import okio.Path

internal class DiskCache(
    val maxSize: Long,
    val directory: Path,
    override val fileSystem: FileSystem,
    cleanupDispatcher: CoroutineDispatcher
) : CacheStore {

    private val journal: DiskJournal = DiskJournal(fileSystem, directory, cleanupDispatcher, maxSize, 1, 2)

    /**
     * Hashing gives a fixed 64-character lowercase hex name for any key, whatever its length or
     * characters. Two keys therefore share an entry only if their SHA-256 digests collide.
     */
    private fun keyOf(key: String) = key.encodeUtf8().sha256().hex()

    /**
     * The result is null when the journal returns no editor for the hashed key.
     */
    override fun get(key: String): CacheStore.Editor? {
        return journal[keyOf(key)]?.let { EditorWrapper(it) }
    }

    override fun getSnapshot(key: String): CacheStore.Snapshot? {
        return journal.getSnapshot(keyOf(key))?.let { SnapshotWrapper(it) }
    }

    /**
     * This maps the data and metadata sources of one entry onto the journal editor's file indexes.
     */
    private class EditorWrapper(private val editor: DiskJournal.Editor) : CacheStore.Editor {

        override fun newSource(): Path {
            return editor.newSource(ENTRY_DATA)
        }

        override fun snapshot(): SnapshotWrapper? {
            return editor.snapshot()?.let { SnapshotWrapper(it) }
        }

        override fun metadataSource(): Path {
            return editor.newSource(ENTRY_METADATA)
        }

        override fun abort() {
            editor.abort()
        }
    }

    private class SnapshotWrapper(private val snapshot: DiskJournal.Snapshot) : CacheStore.Snapshot {

        override fun getSource(): Path {
            return snapshot.getSource(ENTRY_DATA)
        }

        /**
         * Editing through a snapshot gives a wrapped editor, or null when the journal refuses the
         * edit.
         */
        override fun edit(): EditorWrapper? {
            return snapshot.edit()?.let { EditorWrapper(it) }
        }

        override fun close() {
            snapshot.close()
        }

        override fun getMetadataSource(): Path {
            return snapshot.getSource(ENTRY_METADATA)
        }

    }

    /**
     * File indexes within one entry. Editor and Snapshot must use the same index for the same kind
     * of content.
     */
    companion object {
        private const val ENTRY_METADATA = 0
        private const val ENTRY_DATA = 1
    }
}
