package com.evlaza.openmp.core.data.model

import kotlinx.serialization.Serializable

/**
 * Resposta com a lista dos arquivos de assets do jogo.
 */
@Serializable
data class GameFileResponse(
    val files: List<GameFileDto>
)
