/*
 * Merges a download progress update into this snapshot. Only the downloaded bytes of other are
 * used; the file name, total size and elapsed time come from the receiver, and progress, speed and
 * remaining time are recomputed.
 */
package com.evlaza.openmp.core.data.utils

import com.evlaza.openmp.core.domain.model.GameDownloadInfo

operator fun GameDownloadInfo.plus(other: GameDownloadInfo): GameDownloadInfo {
    val totalBytes = this.totalBytes
    val elapsedTimeInSeconds = this.elapsedTime
    val downloadedBytes = this.downloadedBytes + other.downloadedBytes
    val missingBytes = totalBytes - downloadedBytes
    // The progress is the ratio of downloaded bytes to total bytes.
    val progress = if (totalBytes > 0) (downloadedBytes.toFloat() / totalBytes) else 0F

    // Calculate the download speed in KB/s.
    val downloadSpeed = downloadedBytes / elapsedTimeInSeconds
    val downloadSpeedKb: Float
    val estimatedTimeRemaining: Long
    // For example, 500000 bytes after 10 s gives a speed of 50000 and 50 KB/s; with a total of
    // 1000000, the missing 500000 bytes give 10 s left. A zero speed reports zeros instead of
    // dividing by it.
    if (downloadSpeed > 0) {
        downloadSpeedKb = (downloadSpeed / 1000).toFloat()
        estimatedTimeRemaining = (missingBytes / downloadSpeed).toLong()
    } else {
        downloadSpeedKb = 0F
        estimatedTimeRemaining = 0
    }

    return GameDownloadInfo(
        this.currentFileName,
        progress.coerceIn(0F, 1F),
        elapsedTimeInSeconds,
        downloadedBytes,
        totalBytes,
        downloadSpeed,
        downloadSpeedKb,
        estimatedTimeRemaining,
    )
}
