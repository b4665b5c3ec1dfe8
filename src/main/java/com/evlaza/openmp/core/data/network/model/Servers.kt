/*
 * Holds one server listing entry that kotlinx.serialization can decode, nesting the player data.
 */
package com.evlaza.openmp.core.data.network.model

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails if any field is missing.
 */
@Serializable
data class Servers(
    val hostName: String,
    val address: String,
    val players: Players,
    val ping: Int,
    val mode: String,
    val language: String
)
