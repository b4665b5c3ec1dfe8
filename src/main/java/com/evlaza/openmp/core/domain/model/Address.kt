package com.evlaza.openmp.core.domain.model

/**
 * Represents a network endpoint used to connect to a server.
 */
data class Address(
    val ip: String,
    val port: Int,
    val password: String? = null
)
