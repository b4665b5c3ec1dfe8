// Stand-in for PRDownloader (com.mindorks.android:prdownloader), which no registry here serves: only
// the members that GameFileRepositoryImpl and GameDownloadService call. Each download runs on its own
// thread over HttpURLConnection into "<name>.temp", renamed to "<name>" once the body has been read.
package com.downloader

import android.content.Context
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

object PRDownloader {
    @Volatile
    internal var config = PRDownloaderConfig.newBuilder().build()
    private val nextId = AtomicInteger()
    private val running = ConcurrentHashMap<Int, DownloadRequest>()

    fun initialize(context: Context, config: PRDownloaderConfig) {
        this.config = config
    }

    fun download(url: String, dirPath: String, fileName: String) = DownloadRequestBuilder(url, dirPath, fileName)

    fun cancel(downloadId: Int) {
        running.remove(downloadId)?.cancelled = true
    }

    internal fun start(request: DownloadRequest, listener: OnDownloadListener): Int {
        val id = nextId.incrementAndGet()
        running[id] = request
        // The listener runs on this download thread. PRDownloader itself posts onDownloadComplete,
        // onError and progress to the main thread.
        thread(isDaemon = true, name = "PRDownloader-$id") {
            request.run(listener)
            running.remove(id)
        }
        return id
    }
}

class PRDownloaderConfig private constructor(val readTimeout: Int, val connectTimeout: Int) {
    class Builder {
        private var readTimeout = 20_000
        private var connectTimeout = 20_000

        /** Downloads are never recorded for resuming here, so the flag changes nothing. */
        fun setDatabaseEnabled(enabled: Boolean) = this
        fun setReadTimeout(ms: Int) = apply { readTimeout = ms }
        fun setConnectTimeout(ms: Int) = apply { connectTimeout = ms }
        fun build() = PRDownloaderConfig(readTimeout, connectTimeout)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class DownloadRequestBuilder internal constructor(
    private val url: String,
    private val dirPath: String,
    private val fileName: String,
) {
    private val headers = mutableMapOf<String, String>()

    fun setHeader(name: String, value: String) = apply { headers[name] = value }
    fun build() = DownloadRequest(url, dirPath, fileName, headers.toMap())
}

class DownloadRequest internal constructor(
    private val url: String,
    private val dirPath: String,
    private val fileName: String,
    private val headers: Map<String, String>,
) {
    private var progressListener: OnProgressListener? = null

    @Volatile
    internal var cancelled = false

    fun setOnProgressListener(listener: OnProgressListener) = apply { progressListener = listener }

    fun start(listener: OnDownloadListener): Int = PRDownloader.start(this, listener)

    internal fun run(listener: OnDownloadListener) {
        // No Range header is sent and the temp file is always rewritten from its start.
        // PRDownloader can resume a partial temp file when its database is enabled.
        val temp = File(dirPath, "$fileName.temp")
        var connection: HttpURLConnection? = null
        try {
            connection = (URL(url).openConnection() as HttpURLConnection).apply {
                connectTimeout = PRDownloader.config.connectTimeout
                readTimeout = PRDownloader.config.readTimeout
                headers.forEach { (name, value) -> setRequestProperty(name, value) }
            }
            val code = connection.responseCode
            if (code !in 200..299) {
                val message = connection.errorStream?.bufferedReader()?.use { it.readText() }
                if (!cancelled) listener.onError(Error(responseCode = code, serverErrorMessage = message))
                return
            }
            var bytes = 0L
            connection.inputStream.use { input ->
                temp.outputStream().use { output ->
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    while (!cancelled) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        bytes += read
                        progressListener?.onProgress(Progress(bytes))
                    }
                }
            }
            val target = File(dirPath, fileName)
            if (cancelled || (target.exists() && !target.delete()) || !temp.renameTo(target)) {
                temp.delete()
                if (!cancelled) throw IOException("Could not move ${temp.name} to $fileName")
                return
            }
            listener.onDownloadComplete()
        } catch (e: IOException) {
            temp.delete()
            if (!cancelled) listener.onError(Error(connectionException = e))
        } finally {
            connection?.disconnect()
        }
    }
}

fun interface OnProgressListener {
    fun onProgress(progress: Progress)
}

interface OnDownloadListener {
    fun onDownloadComplete()
    fun onError(error: Error?)
}

/**
 * Holds only the bytes read so far, while PRDownloader's Progress also carries totalBytes.
 */
class Progress(val currentBytes: Long)

class Error(
    val responseCode: Int = 0,
    val serverErrorMessage: String? = null,
    val connectionException: Exception? = null,
)
