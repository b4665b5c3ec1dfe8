/*
 * Holds a server's player count as current and maximum values.
 */
package com.evlaza.openmp.core.domain.model

data class Players(
    val current: Int,
    val max: Int
)
