/*
 * Exposes the repository's lookup of one server by id as a callable object, returning its result
 * flow unchanged.
 */
package com.evlaza.openmp.core.domain.usecase

import com.evlaza.openmp.core.domain.model.Server
import com.evlaza.openmp.core.domain.repository.ServerRepository
import kotlinx.coroutines.flow.Flow

class GetServerByIdUseCase(
    private val serverRepository: ServerRepository
) {
    suspend operator fun invoke(id: Int): Flow<Result<Server>> {
        return serverRepository.getServerById(id)
    }
}
