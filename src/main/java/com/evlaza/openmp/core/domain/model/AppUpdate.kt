package com.evlaza.openmp.core.domain.model

/**
 * In-app update metadata.
 */
data class AppUpdate(
    val versionCode: Long,
    val versionName: String,
    val changelog: List<String>,
    val url: String,
    val sizeBytes: Long,
    val sha256: String,
    val abi: String,
    val required: Boolean
) {
    /**
     * Update size in megabytes.
     */
    val sizeMb: Double
        get() = sizeBytes.toDouble() / 1024.0 / 1024.0
}
