/*
 * Groups one server's address, player counts, ping and details; signedList defaults to null.
 */
package com.evlaza.openmp.core.domain.model

data class Server(
    val id: Int,
    val name: String,
    val address: Address,
    val players: Players,
    val ping: Int,
    val platform: String,
    val language: String,
    val signedList: SignedServerList? = null
)
