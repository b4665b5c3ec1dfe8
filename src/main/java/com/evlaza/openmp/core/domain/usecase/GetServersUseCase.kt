/*
 * Exposes the repository's server list as a callable object, returning its result flow without
 * sorting or filtering.
 */
package com.evlaza.openmp.core.domain.usecase

import com.evlaza.openmp.core.domain.model.Server
import com.evlaza.openmp.core.domain.repository.ServerRepository
import kotlinx.coroutines.flow.Flow

class GetServersUseCase(
    private val serverRepository: ServerRepository
) {
    suspend operator fun invoke(): Flow<Result<List<Server>>> {
        return serverRepository.getServers()
    }
}
