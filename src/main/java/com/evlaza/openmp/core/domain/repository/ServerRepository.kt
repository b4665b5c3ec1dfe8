/*
 * Server lookups returned as Flows of Result values: the whole list, or one server by id.
 */
package com.evlaza.openmp.core.domain.repository

import com.evlaza.openmp.core.domain.model.Server

import kotlinx.coroutines.flow.Flow

interface ServerRepository {
    suspend fun getServers(): Flow<Result<List<Server>>>
    suspend fun getServerById(id: Int): Flow<Result<Server>>
}
