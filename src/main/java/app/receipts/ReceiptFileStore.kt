/*
 * Stores receipt images as PNG files, either in a receipts subfolder of the app cache that is
 * created when the store is built, or in the public Downloads folder. Each file is named from the
 * receipt name, with a suffix for cancelled receipts. findReceipt only looks in the cache folder,
 * so it sees what saveToCache wrote but never what saveToDownloads wrote. The companion's
 * openInGallery passes a stored file to an external viewer through a content URI.
 */
package app.receipts

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import androidx.core.content.FileProvider
import java.io.File

class ReceiptFileStore(
    context: Context,
) {
    /**
     * Made once, when the store is built; the result of mkdirs is ignored, so a folder that
     * already exists is simply reused.
     */
    private val receiptsDir = File(context.cacheDir.absolutePath + "/receipts/").apply { mkdirs() }

    /**
     * For example, name "123" gives "123.png" and, when cancelled, "123-cancelled.png", so the
     * plain and the cancelled image of one receipt never overwrite each other.
     */
    private fun buildFileName(
        receiptName: String,
        canceled: Boolean,
    ): String = "$receiptName${if (canceled) "-cancelled" else ""}.png"

    fun findReceipt(
        receiptName: String,
        canceled: Boolean,
    ): File? {
        val receiptFileName = buildFileName(receiptName, canceled)
        val file = File(receiptsDir.absolutePath + "/$receiptFileName")

        // A non-null result means a cached image with this name is on disk; otherwise the caller
        // gets null rather than a File for a missing path.
        return file.takeIf(File::exists)
    }

    fun saveToCache(
        receiptName: String,
        canceled: Boolean,
        bitmap: Bitmap,
    ): File {
        val receiptFileName = buildFileName(receiptName, canceled)
        val file = File(receiptsDir.absolutePath + "/$receiptFileName")

        // Replaces any earlier file of the same name; use closes the stream even if compress
        // throws, and PNG being lossless, the quality value 100 has no effect.
        file.outputStream().use { out ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.flush()
        }

        return file
    }

    fun saveToDownloads(
        receiptName: String,
        canceled: Boolean,
        bitmap: Bitmap,
    ): File {
        val receiptFileName = buildFileName(receiptName, canceled)
        val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // The same name in Downloads is also overwritten on each save.
        val file = File(downloadsDir.absolutePath + "/$receiptFileName")

        file.outputStream().use { out ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.flush()
        }

        return file
    }

    companion object {
        /**
         * Shows the receipt file in an image viewer; false when no app can open it.
         */
        fun openInGallery(file: File, context: Context): Boolean {
            // The authority must match a FileProvider declared for the app, with the file under
            // one of its configured paths, otherwise getUriForFile throws
            // IllegalArgumentException, which is not caught here.
            val uri = FileProvider.getUriForFile(context, "com.belbemex.bank.npd.fileprovider", file)
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "image/*")
                // The read grant lets the viewer open the content URI, and NEW_TASK lets a
                // non-activity context start the viewer.
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
            }
            return try {
                context.startActivity(intent)
                true
            } catch (e: ActivityNotFoundException) {
                false
            }
        }
    }
}
