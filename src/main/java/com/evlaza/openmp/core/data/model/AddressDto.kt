/*
 * Serializable server address; a missing port becomes 7777 and a missing password null.
 */
package com.evlaza.openmp.core.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AddressDto(
    val ip: String,
    val port: Int = 7777,
    val password: String? = null
)
