/*
 * Decoded server list plus signature; missing fields decode as empty.
 */
package com.evlaza.openmp.core.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ServersResponseDto(
    val servers: List<ServerDto> = emptyList(),
    val signature: String = ""
)
