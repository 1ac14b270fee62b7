/*
 * Wraps each response body so that every read from its source reports the number of bytes just
 * read, along with the original response, to the given consumer.
 */
package update.download

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer

class ProgressInterceptor(private val bytesReadConsumer: (Response, Long) -> Unit) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())

        return response.newBuilder().body(object : ResponseBody() {
            override fun contentLength(): Long {
                // Length and type come straight from the wrapped body, and only the source is
                // replaced.
                return response.body!!.contentLength()
            }

            override fun contentType(): MediaType? {
                return response.body!!.contentType()
            }

            override fun source(): BufferedSource {
                val source = response.body!!.source()
                return (
                    object : ForwardingSource(source) {
                        override fun read(sink: Buffer, byteCount: Long): Long {
                            // At the end of the stream, super.read returns -1, and that value is
                            // passed to the consumer unchanged.
                            val bytesRead = super.read(sink, byteCount)
                            bytesReadConsumer(response, bytesRead)
                            return bytesRead
                        }
                    }
                ).buffer()
            }
        }).build()
    }
}
