/*
 * Downloads a batch of game files for a given type and reports combined progress as a Flow of
 * Result values. The file list comes from the remote API and is filtered through the datasource.
 * Files are fetched one after another. For each file, downloadFile turns PRDownloader callbacks
 * into transfer events, and downloadWithRetry consumes those events with up to three attempts.
 * buildOverallInfo turns completed bytes plus the current file's bytes into progress, speed and
 * ETA. The first failed file emits a failure and ends the flow; otherwise the flow ends with a
 * finished info at progress 1.
 */
package com.evlaza.openmp.core.data.repository

import com.evlaza.openmp.core.data.datasource.GameFileDatasource
import com.evlaza.openmp.core.data.mappers.toDomain
import com.evlaza.openmp.core.data.model.GameFileDto
import com.evlaza.openmp.core.data.remote.api.FileApi
import com.evlaza.openmp.core.domain.model.GameDownloadInfo
import com.evlaza.openmp.core.domain.model.GameFileType
import com.evlaza.openmp.core.domain.repository.GameFileRepository
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import java.io.File
import java.io.IOException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.channelFlow

class GameFileRepositoryImpl(
    private val fileApi: FileApi,
    private val gameFileDatasource: GameFileDatasource,
) : GameFileRepository {
    override suspend fun downloadGameFiles(gameFileType: GameFileType): Flow<Result<GameDownloadInfo>> {
        return channelFlow {
            val gameFiles = fileApi.getGameFiles(gameFileType)
                .filter { gameFileDatasource.isAvailableToDownload(it.toDomain()) }

            // When nothing needs downloading, a single success at progress 1 with zero bytes is
            // emitted and the flow ends without touching the downloader.
            if (gameFiles.isEmpty()) {
                send(
                    Result.success(
                        GameDownloadInfo(
                            currentFileName = "",
                            progress = 1f,
                            downloadedBytes = 0L,
                            totalBytes = 0L,
                        )
                    )
                )
                return@channelFlow
            }

            // Negative sizes count as zero, so sizes 100, -5 and 300 give a total of 400.
            val totalBytes = gameFiles.sumOf { file -> file.size.toLong().coerceAtLeast(0L) }
            val startTime = System.currentTimeMillis()
            var downloadedBytes = 0L

            // Files run sequentially, and downloadedBytes grows only after a file succeeds, by its
            // expected size rather than by the bytes actually written.
            gameFiles.forEach { gameFile ->
                val expectedSize = gameFile.size.toLong().coerceAtLeast(0L)
                val result = downloadWithRetry(
                    gameFile = gameFile,
                    expectedSize = expectedSize,
                ) { fileBytes ->
                    send(
                        Result.success(
                            buildOverallInfo(
                                downloadedBytes = downloadedBytes,
                                totalBytes = totalBytes,
                                startTime = startTime,
                                currentFileName = gameFile.name,
                                currentFileBytes = fileBytes,
                            )
                        )
                    )
                }

                // Returning from channelFlow here skips every remaining file, so one failed file
                // fails the whole batch.
                result.onFailure { error ->
                    send(Result.failure(error))
                    return@channelFlow
                }

                downloadedBytes += expectedSize
            }

            // currentFileBytes is 0 because downloadedBytes already includes the last file;
            // finished forces progress 1 and ETA 0.
            send(
                Result.success(
                    buildOverallInfo(
                        downloadedBytes = downloadedBytes,
                        totalBytes = totalBytes,
                        startTime = startTime,
                        currentFileName = gameFiles.last().name,
                        currentFileBytes = 0L,
                        finished = true,
                    )
                )
            )
        }
    }

    /**
     * Combines the bytes of completed files with the current file's bytes into one snapshot of the
     * whole batch.
     */
    private fun buildOverallInfo(
        downloadedBytes: Long,
        totalBytes: Long,
        startTime: Long,
        currentFileName: String,
        currentFileBytes: Long,
        finished: Boolean = false,
    ): GameDownloadInfo {
        // With downloadedBytes 400, currentFileBytes 150 and totalBytes 500, downloaded is clamped
        // to 500.
        val downloaded = (downloadedBytes + currentFileBytes).coerceIn(0L, totalBytes)
        // The floor keeps the speed division finite on the first callback, when almost no time has
        // passed.
        val elapsedSeconds = ((System.currentTimeMillis() - startTime) / 1000.0).coerceAtLeast(MIN_ELAPSED_SECONDS)
        val speedBps = downloaded / elapsedSeconds
        // Bytes per second divided by 1000 gives bytes per millisecond, which is the value passed
        // to speedInBPerMs.
        val speedKbps = (speedBps / 1000.0).toFloat()
        val remainingBytes = (totalBytes - downloaded).coerceAtLeast(0L)
        // With 300 bytes remaining at 100 B/s, the ETA is 3 seconds; it stays 0 before any speed
        // is measured.
        val etaSeconds = if (!finished && speedBps > 0.0) {
            (remainingBytes / speedBps).toLong()
        } else {
            0L
        }
        // Progress is capped at 0.99 until finished, so 500 of 500 bytes still reads 0.99 and only
        // the final emission reports 1.
        val progress = when {
            finished -> 1f
            totalBytes <= 0L -> 0f
            else -> (downloaded.toFloat() / totalBytes.toFloat()).coerceIn(0f, 0.99f)
        }

        return GameDownloadInfo(
            currentFileName = currentFileName,
            progress = progress,
            elapsedTime = elapsedSeconds,
            downloadedBytes = downloaded,
            totalBytes = totalBytes,
            downloadSpeed = speedBps,
            speedInBPerMs = speedKbps,
            estimatedTimeLeft = etaSeconds,
        )
    }

    /**
     * Returns success on the first attempt that both completes and passes the size check,
     * otherwise the last recorded error.
     */
    private suspend fun downloadWithRetry(
        gameFile: GameFileDto,
        expectedSize: Long,
        onFileProgress: suspend (Long) -> Unit,
    ): Result<Unit> {
        var lastError: Throwable? = null

        repeat(MAX_ATTEMPTS_PER_FILE) { index ->
            val attempt = index + 1
            // The target file is created again on every attempt; a null result fails immediately,
            // with no retry.
            val file = gameFileDatasource.createFile(gameFile)
                ?: return Result.failure(
                    IllegalStateException("Nao foi possivel criar ${gameFile.path} - verifique o espaco livre")
                )

            var completed = false
            var attemptError: Throwable? = null

            // collect suspends until the callbackFlow closes, which happens after completion or
            // error.
            downloadFile(gameFile.url, file, expectedSize).collect { event ->
                when (event) {
                    is FileTransferEvent.Progress -> {
                        // Bytes for the current file are clamped to its expected size, so
                        // overshoot never pushes batch progress past other files.
                        val safeBytes = if (expectedSize > 0L) {
                            event.downloadedBytes.coerceIn(0L, expectedSize)
                        } else {
                            event.downloadedBytes.coerceAtLeast(0L)
                        }
                        onFileProgress(safeBytes)
                    }
                    FileTransferEvent.Completed -> completed = true
                    is FileTransferEvent.Failed -> attemptError = event.error
                }
            }

            // An attempt counts only when Completed arrived and no Failed event did.
            if (completed && attemptError == null) {
                return Result.success(Unit)
            }

            // If the transfer flow ended with neither event, the attempt is recorded as
            // incomplete.
            lastError = attemptError ?: IllegalStateException("Download incompleto para ${gameFile.path}")
            if (attempt < MAX_ATTEMPTS_PER_FILE) {
                // The backoff is linear: 1 s after the first attempt and 2 s after the second,
                // with no wait after the final attempt.
                delay(RETRY_BASE_DELAY_MS * attempt)
            }
        }

        return Result.failure(lastError ?: IllegalStateException("Falha ao baixar ${gameFile.path}"))
    }

    /**
     * Bridges PRDownloader's listener callbacks into a cold flow of transfer events for a single
     * file.
     */
    private fun downloadFile(url: String, file: File, expectedSize: Long): Flow<FileTransferEvent> = callbackFlow {
        var finished = false
        var lastProgressEmitAt = 0L

        // Requesting identity encoding asks for an uncompressed body, so the file length on disk
        // can be compared with expectedSize.
        val downloadRequest = PRDownloader.download(url, file.parent, file.name)
            .setHeader("Accept-Encoding", "identity")
            .build()
            .setOnProgressListener { progress ->
                if (finished) return@setOnProgressListener

                val now = System.currentTimeMillis()
                // Progress is throttled to one event per 120 ms; the first callback always passes
                // because lastProgressEmitAt starts at 0.
                if (now - lastProgressEmitAt >= PROGRESS_EMIT_INTERVAL_MS) {
                    lastProgressEmitAt = now
                    trySend(FileTransferEvent.Progress(progress.currentBytes.coerceAtLeast(0L)))
                }
            }

        val downloadId = downloadRequest.start(object : OnDownloadListener {
            override fun onDownloadComplete() {
                finished = true

                val fileLength = if (file.isFile) file.length() else -1L
                // When expectedSize is not positive, any existing file is accepted; otherwise its
                // length must match exactly.
                if (file.isFile && (expectedSize <= 0L || fileLength == expectedSize)) {
                    trySend(FileTransferEvent.Completed)
                    close()
                } else {
                    trySend(
                        FileTransferEvent.Failed(
                            IOException("Arquivo ${file.name} veio com tamanho inesperado ($fileLength != $expectedSize)")
                        )
                    )
                    close()
                }
            }

            override fun onError(error: com.downloader.Error?) {
                finished = true

                // The message prefers the connection exception text, then a non-blank server
                // message, then the HTTP code, and finally a generic network text.
                val message = error?.connectionException?.message
                    ?: error?.serverErrorMessage?.takeIf { it.isNotBlank() }
                    ?: if ((error?.responseCode ?: 0) > 0) "HTTP ${error?.responseCode}" else "falha de rede"

                trySend(
                    FileTransferEvent.Failed(
                        IOException("Erro ao baixar ${file.name}: $message", error?.connectionException)
                    )
                )
                close()
            }
        })

        // If the collector stops before the download finished, the PRDownloader request is
        // cancelled.
        awaitClose {
            if (!finished) {
                PRDownloader.cancel(downloadId)
            }
        }
    }.buffer(Channel.UNLIMITED)

    /**
     * These are the events downloadFile sends to downloadWithRetry: throttled byte counts, then
     * exactly one Completed or Failed.
     */
    private sealed interface FileTransferEvent {
        data class Progress(val downloadedBytes: Long) : FileTransferEvent
        data object Completed : FileTransferEvent
        data class Failed(val error: Throwable) : FileTransferEvent
    }

    /**
     * These constants set the progress throttle, the elapsed-time floor for speed, the retry delay
     * step and the number of attempts per file.
     */
    private companion object {
        const val PROGRESS_EMIT_INTERVAL_MS = 120L
        const val MIN_ELAPSED_SECONDS = 0.001
        const val RETRY_BASE_DELAY_MS = 1_000L
        const val MAX_ATTEMPTS_PER_FILE = 3
    }
}
