/*
 * Maps a server DTO into the domain Server, rebuilding its nested address and player counts as
 * domain types.
 */
package com.evlaza.openmp.core.data.mappers

import com.evlaza.openmp.core.data.model.ServerDto
import com.evlaza.openmp.core.domain.model.Address
import com.evlaza.openmp.core.domain.model.Players
import com.evlaza.openmp.core.domain.model.Server
import com.evlaza.openmp.core.domain.model.SignedServerList

/**
 * signedList defaults to null; arguments are positional, so their order must match Server's
 * constructor.
 */
fun ServerDto.toDomain(signedList: SignedServerList? = null): Server = Server(
    id,
    name,
    Address(
        ip = address.ip,
        port = address.port,
        password = address.password
    ),
    Players(
        current = players.current,
        max = players.max
    ),
    ping,
    platform,
    language,
    signedList
)
