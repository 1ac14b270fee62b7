/*
 * Downloads a file through a Retrofit client whose OkHttp chain adds a user agent and a
 * ProgressInterceptor. It writes the whole body to a new temp file in the cache directory and
 * returns that file's path. Progress is summed across reads and passed to the consumer as a
 * percentage of the body's content length.
 */
package update.download

import android.content.Context
import api.NoAuthApi
import app.network2.UserAgentInterceptor
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class FileDownloadWorker(
    private val context: Context
) {
    suspend fun download(baseUrl: String, fileUrlTail: String, progressConsumer: (Float) -> Unit): String {
        var progress = 0L
        val client = OkHttpClient.Builder()
            .addInterceptor(UserAgentInterceptor)
            .addInterceptor(ProgressInterceptor { response, newProgress ->
                progress += newProgress
                // For example, 512 bytes read so far of a 2048-byte body gives 25.
                progressConsumer(progress.toFloat() / response.body!!.contentLength() * 100f)
            })
            .build()

        val apiDownload = Retrofit.Builder()
            .client(client)
            .baseUrl(baseUrl)
            .build()
            .create(NoAuthApi::class.java)

        // @Streaming leaves the body unread: read it (and so report its progress) off the main thread.
        val bytes = withContext(Dispatchers.IO) { apiDownload.downloadFile(fileUrlTail).bytes() }

        val file = File.createTempFile("npd_update", ".apk", context.cacheDir)
        val stream = FileOutputStream(file)
        stream.write(bytes)
        stream.close()

        return file.path
    }
}
