package com.evlaza.openmp.core.data.model

import kotlinx.serialization.Serializable

/**
 * Representa a contagem de jogadores conectados/máximo no servidor.
 */
@Serializable
data class PlayersDto(
    val current: Int = 0,
    val max: Int = 0
)
