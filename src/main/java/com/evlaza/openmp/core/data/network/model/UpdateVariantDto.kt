/*
 * Serializable update variant whose fields fall back to empty or zero when absent from the input.
 */
package com.evlaza.openmp.core.data.network.model

import kotlinx.serialization.Serializable

@Serializable
data class UpdateVariantDto(
    val abi: String = "",
    val url: String = "",
    val sizeBytes: Long = 0L,
    val sha256: String = "",
)
