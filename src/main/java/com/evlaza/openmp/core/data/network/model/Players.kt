/*
 * Serializable pair holding a player count and a max value.
 */
package com.evlaza.openmp.core.data.network.model

import kotlinx.serialization.Serializable

@Serializable
data class Players(
    val count: Int,
    val max: Int
)
