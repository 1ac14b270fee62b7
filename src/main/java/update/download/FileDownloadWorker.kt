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
                val p = progress.toFloat() / response.body!!.contentLength() * 100f
                progressConsumer(p)
            })
            .build()

        val apiDownload = Retrofit.Builder()
            .client(client)
            .baseUrl(baseUrl)
            .build()
            .create(NoAuthApi::class.java)

        // @Streaming leaves the body unread: read it (and so report its progress) off the main thread.
        val bytes = withContext(Dispatchers.IO) { apiDownload.downloadFile(fileUrlTail).bytes() }

        val path = File.createTempFile("npd_update", ".apk", context.cacheDir)
        val stream = FileOutputStream(path)
        stream.write(bytes)
        stream.close()

        return path.path
    }
}
