package com.evlaza.openmp.core.domain.model

/**
 * Raw state of a running download.
 */
data class GameDownloadInfo(
    val currentFileName: String = "",
    val progress: Float = 0f,
    val elapsedTime: Double = 0.0,
    val downloadedBytes: Long = 0L,
    val totalBytes: Long = 0L,
    val downloadSpeed: Double = 0.0,
    val speedInBPerMs: Float = 0f,
    val estimatedTimeLeft: Long = 0L,
)
