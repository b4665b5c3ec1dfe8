package com.evlaza.openmp.core.domain.model

/**
 * UI-ready version of download progress.
 */
data class GameDownloadUiInfo(
    val fileName: String = "",
    val progressPercent: Int = 0,
    val progress: Float = 0f,
    val leftText: String = "",
    val speedText: String = "",
    val downloadedSize: String = "",
    val totalSize: String = "",
)
