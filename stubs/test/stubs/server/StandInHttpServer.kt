// Stand-in for the launcher's web backend (server list, game-file lists and files, update manifest
// and APK, crash-report endpoint), which is not rebuilt here. It serves the files of a folder on
// 127.0.0.1 (byte ranges honoured, so downloads resume), records every request, and answers POSTs
// with the status a test gives.
package stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

class StandInHttpServer(private val root: File) : AutoCloseable {

    class Request(val method: String, val path: String, val headers: Map<String, String>, val body: ByteArray)

    val requests = CopyOnWriteArrayList<Request>()

    /** Status answered to a POST; the body answered is empty. */
    @Volatile var postStatus = 200

    /** Paths (as requested, e.g. "/servers.json") answered with this status instead of the file. */
    val failures = mutableMapOf<String, Int>()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange -> exchange.use { handle(it) } }
        start()
    }

    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port"

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val body = exchange.requestBody.readBytes()
        requests += Request(
            exchange.requestMethod,
            path,
            exchange.requestHeaders.mapValues { it.value.joinToString(",") }.mapKeys { it.key.lowercase() },
            body,
        )
        failures[path]?.let { exchange.sendResponseHeaders(it, -1); return }
        if (exchange.requestMethod == "POST") {
            exchange.sendResponseHeaders(postStatus, -1)
            return
        }
        val file = File(root, path.removePrefix("/"))
        if (!file.isFile || !file.canonicalPath.startsWith(root.canonicalPath)) {
            exchange.sendResponseHeaders(404, -1)
            return
        }
        val bytes = file.readBytes()
        if (path.endsWith(".json")) exchange.responseHeaders.add("Content-Type", "application/json")
        val range = exchange.requestHeaders.getFirst("Range")?.let { Regex("bytes=(\\d+)-(\\d*)").find(it) }
        if (range == null) {
            exchange.responseHeaders.add("Accept-Ranges", "bytes")
            exchange.sendResponseHeaders(200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.write(bytes)
            return
        }
        val start = range.groupValues[1].toInt()
        val end = range.groupValues[2].toIntOrNull()?.coerceAtMost(bytes.size - 1) ?: (bytes.size - 1)
        if (start >= bytes.size) {
            exchange.responseHeaders.add("Content-Range", "bytes */${bytes.size}")
            exchange.sendResponseHeaders(416, -1)
            return
        }
        exchange.responseHeaders.add("Content-Range", "bytes $start-$end/${bytes.size}")
        exchange.sendResponseHeaders(206, (end - start + 1).toLong())
        exchange.responseBody.write(bytes, start, end - start + 1)
    }

    override fun close() = server.stop(0)
}
