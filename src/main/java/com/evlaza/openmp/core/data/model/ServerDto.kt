/*
 * Serializable server entry; address is required, and every other field falls back to its default
 * when absent.
 */
package com.evlaza.openmp.core.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ServerDto(
    val id: Int = 0,
    val name: String = "",
    val address: AddressDto,
    val players: PlayersDto = PlayersDto(),
    val ping: Int = 0,
    val platform: String = "",
    val language: String = ""
)
