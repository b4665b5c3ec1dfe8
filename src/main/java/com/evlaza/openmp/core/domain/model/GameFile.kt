package com.evlaza.openmp.core.domain.model

/**
 * Remote game file descriptor.
 */
data class GameFile(
    val name: String,
    val size: String,
    val path: String,
    val url: String,
    val gpu: String,
    val sha256: String = ""
)
