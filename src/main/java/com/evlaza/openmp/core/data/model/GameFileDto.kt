package com.evlaza.openmp.core.data.model

import kotlinx.serialization.Serializable

/**
 * Representa um arquivo de assets do jogo retornado pela API.
 */
@Serializable
data class GameFileDto(
    val name: String,
    val size: String,
    val path: String,
    val url: String,
    val gpu: String = "all",
    val sha256: String = ""
)
