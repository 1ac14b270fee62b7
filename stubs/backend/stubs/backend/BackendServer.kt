// Stand-in for the bank's backend (the real one can't be had): an HTTP server on 127.0.0.1 that speaks the
// app's JSON-RPC 2.0 wire format and serves its documents, receipt images, bank icons and update APK.
// Tests start it in-process (BackendServer(0).start()); tools/start.sh starts it as a process (main below).
package stubs.backend

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.Font
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.Executors
import javax.imageio.ImageIO

/** Settings: port `npd.backend.port` / NPD_BACKEND_PORT / first argument (0 = any free port); seed file `npd.backend.seed` / NPD_BACKEND_SEED. */
class BackendServer(port: Int = 0, seed: File = File(setting("npd.backend.seed", "NPD_BACKEND_SEED") ?: "stubs/backend/seed.json")) {

    val backend = Backend(JsonParser.parseString(seed.readText()).asJsonObject) { log(it) }
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    /** The one-time code last made (for a phone, when given), as printed to the log. */
    fun lastOtp(phone: String? = null): String? = backend.lastOtp(phone)

    fun start(): BackendServer {
        System.setProperty("java.awt.headless", "true")
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.executor = Executors.newFixedThreadPool(4)
        server.start()
        log("listening on $baseUrl")
        return this
    }

    fun stop() = server.stop(0)

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val host = "http://" + (ex.requestHeaders.getFirst("Host") ?: "127.0.0.1:$port") + "/"
        val session = backend.session(ex.requestHeaders.getFirst("Cookie"), ex.requestHeaders.getFirst("X-CSRF-TOKEN"))
        if (ex.requestMethod == "POST") {
            val envelope = runCatching { JsonParser.parseString(ex.requestBody.readAllBytes().decodeToString()).asJsonObject }.getOrNull()
                ?: return send(ex, 400, "text/plain", "not JSON".toByteArray())
            val method = envelope.get("method")?.asString.orEmpty()
            val private = path.contains("/auth/v3/private")
            val public = path.contains("/auth/v3/public") || method == "check_mobile_version"
            log("POST $path $method")
            if (!public && session == null) return send(ex, 401, "application/json", "{}".toByteArray())
            val reply = JsonObject().apply { add("id", envelope.get("id")); addProperty("jsonrpc", "2.0") }
            try {
                reply.add("result", backend.call(if (private) "private.$method" else method, envelope.get("params") as? JsonObject ?: JsonObject(), session, host) ?: JsonNull.INSTANCE)
            } catch (e: RpcFail) {
                log("  -> error ${e.code} ${e.message} ${e.errorCode} ${e.errorMessage}")
                reply.add("error", e.toJson())
            }
            return send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).toByteArray())
        }
        log("GET $path")
        val media = Regex("/api/v1/npd/mobile/media/contractor/([^/]+)/receipt/([^/]+)/(canceled/)?").matchEntire(path)
        when {
            path.startsWith("/static/v1/npd/statement/") -> send(ex, 200, "application/pdf", pdf("Публичная оферта", backend.documentText("public_offer")))
            path.startsWith("/static/v1/npd/personal_data_agreement/") -> send(ex, 200, "application/pdf", pdf("Согласие на обработку персональных данных", backend.documentText("personal_data_agreement")))
            path.startsWith("/static/v1/transaction-icons/bank/") -> send(ex, 200, "image/png", bankIcon(backend.bankName(path.substringAfterLast('/').substringBefore('.'))))
            path == Backend.APK_PATH -> sendInParts(ex, "application/vnd.android.package-archive", "Belbemex NPD stand-in update ${backend.lastVersion()}".toByteArray())
            media != null && session == null -> send(ex, 401, "text/plain", ByteArray(0))
            media != null -> backend.receiptLines(media.groupValues[1], media.groupValues[2], media.groupValues[3].isNotEmpty())
                ?.let { send(ex, 200, "image/png", receiptImage(it, media.groupValues[3].isNotEmpty())) }
                ?: send(ex, 404, "text/plain", "receipt not found".toByteArray())
            else -> send(ex, 404, "text/plain", "not found".toByteArray())
        }
    }

    private fun send(ex: HttpExchange, status: Int, type: String, body: ByteArray) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        if (body.isNotEmpty()) ex.responseBody.write(body)
    }

    /** The update APK goes out in parts with a pause after each, so the app's download progress can be seen. */
    private fun sendInParts(ex: HttpExchange, type: String, body: ByteArray, parts: Int = 8) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(200, body.size.toLong())
        val size = (body.size + parts - 1) / parts
        for (start in body.indices step size) {
            ex.responseBody.write(body, start, minOf(size, body.size - start))
            ex.responseBody.flush()
            Thread.sleep(100)
        }
    }

    private fun image(width: Int, height: Int, draw: java.awt.Graphics2D.() -> Unit): BufferedImage =
        BufferedImage(width, height, BufferedImage.TYPE_INT_RGB).also { img ->
            img.createGraphics().apply {
                setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
                setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
                color = Color.WHITE; fillRect(0, 0, width, height); color = Color.BLACK
                draw(); dispose()
            }
        }

    private fun bytes(img: BufferedImage, format: String) = ByteArrayOutputStream().also { ImageIO.write(img, format, it) }.toByteArray()

    private fun receiptImage(lines: List<String>, canceled: Boolean): ByteArray = bytes(image(600, 120 + 40 * lines.size) {
        font = Font("DejaVu Sans", Font.BOLD, 26); drawString(lines.first(), 30, 60)
        font = Font("DejaVu Sans", Font.PLAIN, 20)
        lines.drop(1).forEachIndexed { i, line -> drawString(line, 30, 110 + 40 * i) }
        if (canceled) {
            color = Color(200, 30, 30); font = Font("DejaVu Sans", Font.BOLD, 34)
            rotate(-0.3, 300.0, 60.0 + 20 * lines.size); drawString("ЧЕК АННУЛИРОВАН", 140, 80 + 20 * lines.size)
        }
    }, "png")

    private fun bankIcon(name: String): ByteArray = bytes(image(96, 96) {
        color = Color.getHSBColor((name.hashCode() and 0xff) / 255f, 0.6f, 0.8f); fillOval(0, 0, 96, 96)
        color = Color.WHITE; font = Font("DejaVu Sans", Font.BOLD, 48)
        val letter = name.firstOrNull { it.isLetter() && it !in "ПАОБ" }?.toString() ?: name.take(1)
        drawString(letter, 48 - fontMetrics.stringWidth(letter) / 2, 66)
    }, "png")

    /** One-page PDF whose page is a JPEG of the title and text (so Cyrillic needs no embedded font). */
    private fun pdf(title: String, text: List<String>): ByteArray {
        val jpeg = bytes(image(1240, 1754) {
            font = Font("DejaVu Serif", Font.BOLD, 40); drawString(title, 100, 160)
            font = Font("DejaVu Serif", Font.PLAIN, 28)
            text.forEachIndexed { i, line -> drawString(line, 100, 260 + 44 * i) }
        }, "jpg")
        val content = "q 595 0 0 842 0 0 cm /Im0 Do Q"
        val objects = listOf(
            "<< /Type /Catalog /Pages 2 0 R >>".toByteArray(),
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>".toByteArray(),
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /XObject << /Im0 4 0 R >> >> /Contents 5 0 R >>".toByteArray(),
            "<< /Type /XObject /Subtype /Image /Width 1240 /Height 1754 /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode /Length ${jpeg.size} >>\nstream\n".toByteArray() + jpeg + "\nendstream".toByteArray(),
            "<< /Length ${content.length} >>\nstream\n$content\nendstream".toByteArray(),
        )
        val out = ByteArrayOutputStream()
        out.write("%PDF-1.4\n".toByteArray())
        val offsets = objects.mapIndexed { i, body ->
            out.size().also { out.write("${i + 1} 0 obj\n".toByteArray()); out.write(body); out.write("\nendobj\n".toByteArray()) }
        }
        val xref = out.size()
        out.write("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n".toByteArray())
        offsets.forEach { out.write("%010d 00000 n \n".format(it).toByteArray()) }
        out.write("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n".toByteArray())
        return out.toByteArray()
    }

    companion object {
        /** Field naming as the app's Gson is set up: snake_case on the wire. */
        val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()

        fun log(message: String) = println("[backend] $message")

        fun setting(property: String, env: String): String? = System.getProperty(property) ?: System.getenv(env)
    }
}

/** A JSON-RPC error carrying exactly the values of one of the app's @RpcError annotations. */
class RpcFail(val code: Int, message: String, val errorCode: String = "", val errorMessage: String = "", val meta: JsonElement? = null) : Exception(message) {
    fun toJson() = JsonObject().apply {
        addProperty("code", code)
        addProperty("message", message)
        add("data", JsonObject().apply {
            add("errors", com.google.gson.JsonArray().apply {
                if (errorCode.isNotEmpty() || errorMessage.isNotEmpty()) add(JsonObject().apply {
                    addProperty("code", errorCode)
                    addProperty("message", errorMessage)
                    addProperty("object_name", "params")
                    add("meta", meta ?: JsonNull.INSTANCE)
                })
            })
        })
    }
}

fun main(args: Array<String>) {
    val port = (args.firstOrNull() ?: BackendServer.setting("npd.backend.port", "NPD_BACKEND_PORT") ?: "8090").toInt()
    BackendServer(port).start()
}
